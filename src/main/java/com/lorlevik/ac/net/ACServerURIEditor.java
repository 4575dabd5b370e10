/*
 * Edits a server connection's URI and display name. Subclasses build the base URI, and getURI puts
 * the name in the URI fragment, where ACServerConnectionFactory.extractName later reads it.
 */
package com.lorlevik.ac.net;

import com.lorlevik.ac.defs.db.base.DbAttribute;
import com.sm.javax.langx.Strings;
import com.sm.javax.netx.NetUtilities;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public abstract class ACServerURIEditor {
      private String name = null;

      public String getName() {
         // A null or empty name falls back to the default, so the editor always shows some name.
         return Strings.isEmpty(name) ? getDefaultName() : name;
      }

      public String getDefaultName() {
         return "New Connection";
      }

      public void setName(String name) {
         this.name = name;
      }

      public List<DbAttribute> getAttributes() {
          ArrayList<DbAttribute> attrs = new ArrayList<>();

          // Reads go through getName, so the default appears when no name is set; writes store the
          // value's string form.
          attrs.add(new DbAttribute("Name", String.class, () -> getName(), value->setName(Strings.toString(value))));

          return attrs;
      }

      protected ACServerURIEditor(String name, URI initialURI) {
         // A non-empty explicit name wins; otherwise the initial URI's fragment is used, which may
         // be null.
         this.name = !Strings.isEmpty(name) ? name : (initialURI == null) ? null : ACServerConnectionFactory.extractName(initialURI);
      }

      public URI getURI() throws URISyntaxException {
         URI uri = getServerURI();
         // A null base URI gives null; otherwise the fragment is replaced by the current name, so
         // a base URI with the name Lab ends in #Lab.
         return uri == null ? null : NetUtilities.setFragment(getServerURI(), getName());
      }

      protected abstract URI getServerURI() throws URISyntaxException;
   }
