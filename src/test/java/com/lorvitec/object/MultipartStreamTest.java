/*
 * Writes collections, requests and blobs through IeMultipartOutputStream into a byte buffer, ends
 * each stream with writeEOF, and reads the same bytes back with IeMultipartInputStream in the
 * order they were written. The vdb helper builds the one-group collection that most of the tests
 * send. Two further tests use JDK proxies as constraint ids whose equality is identity, so a
 * container finds an entry only through the same proxy object. The last test checks that replacing
 * an element's value notifies its content listener.
 */
package com.lorvitec.object;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlevik.core.meta.common.AssociationIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.ConstraintIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.container.common.AttributeContainer;
import com.lorlevik.core.meta.container.common.Constrainable;
import com.lorlevik.core.meta.container.common.ConstraintBindingRule;
import com.lorlevik.core.meta.container.common.ConstraintEnforcementRule;
import com.lorlevik.core.meta.container.common.ContentChangedEvent;
import com.lorlevik.core.meta.container.common.ContentChangedListener;
import com.lorlevik.core.meta.container.common.State;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

/**
 * The wire between an adapter and a service: what IeMultipartOutputStream writes,
 * IeMultipartInputStream reads back; and what a constraint container keeps of a removed id.
 */
public class MultipartStreamTest
{
    /**
     * Builds a collection named VirtualDataBase holding a group parts of class Part with one
     * element. The & in NAME checks that markup characters survive the XML encoding.
     */
    private static IeCollection vdb()
    {
        Group g = new Group("parts");
        g.setClassName("Part");
        Element e = new Element();
        e.addAtt(new Att("NAME", "bolt & nut"));
        e.addAtt(new Att("QTY", "12"));
        g.addElement(e);
        IeCollection c = new IeCollection("VirtualDataBase");
        // The collection stores the wrapped group, not the Group wrapper, so readers wrap it again
        // with new Group(...).
        c.addGroup(g.getGroup());
        return c;
    }

    @Test
    void collectionAndBlobRoundTrip() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        IeMultipartOutputStream out = new IeMultipartOutputStream(bytes);
        // Parts are written in order: the collection as XML, then the blob, then the end marker.
        out.writeVdb(vdb(), "text/xml");
        // The blob holds a CRLF, so the reader must not take a line break inside a part for a
        // delimiter.
        out.writeBlob(new ByteArrayInputStream("line1\r\nline2".getBytes("UTF-8")), "Blob-Results", "a.txt", "text/plain");
        out.writeEOF();
        assertTrue(out.eofWritten());

        IeMultipartInputStream in = new IeMultipartInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // Reads follow the writing order: the collection first, then the blob header, then the
        // blob bytes.
        IeCollection c = in.readVdb();
        Group g = new Group(c.getGroup("parts"));
        assertEquals("bolt & nut", g.getAttributeValue(0, "NAME"));
        assertEquals("12", g.getAttributeValue(0, "QTY"));

        ContentHeader h = in.readBlobInfo();
        assertEquals("a.txt", h.fileName);
        assertEquals("line1\r\nline2", new String(in.readBlob(), "UTF-8"));
        // After the last blob the reader meets the end marker and returns null instead of another
        // header.
        assertNull(in.readBlobInfo());
    }

    @Test
    void anAttributeBuiltFromItsTypeIsFoundByItAfterAJavaRoundTrip() throws Exception
    {
        AttributeTypeIdentifier size = new IeAttributeTypeIdentifier(new IeTypeIdentifier("Part"), "SIZE");
        IeCollection c = vdb();
        // This attribute is built from a type identifier rather than from a name and value.
        c.getGroup("parts").firstNode().addAtt(new IeAtt(size));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        IeMultipartOutputStream out = new IeMultipartOutputStream(bytes);
        // The collection is written with the APPLICATION_JAVA content type instead of XML, and the
        // type identifier read back must still equal the original.
        out.writeVdb(c, ContentHeader.APPLICATION_JAVA);
        out.writeEOF();

        IeCollection back = new IeMultipartInputStream(new ByteArrayInputStream(bytes.toByteArray())).readVdb();
        assertEquals(size, back.getGroup("parts").firstNode().getAtt(size).getAttributeTypeIdentifier());
    }

    @Test
    void namesAndClassesThatAreNoTagsRoundTrip() throws Exception
    {
        // A name with spaces and & and a class R&D cannot be XML tag names, so the writer must
        // encode them in a form the reader restores. The group is then looked up by its exact
        // name.
        Group g = new Group("nuts & bolts");
        g.setClassName("R&D");
        Element e = new Element();
        e.setClassName("R&D");
        e.addAtt(new Att("QTY", "3"));
        g.addElement(e);
        IeCollection c = new IeCollection("VirtualDataBase");
        c.addGroup(g.getGroup());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        IeMultipartOutputStream out = new IeMultipartOutputStream(bytes);
        out.writeVdb(c, "text/xml");
        out.writeEOF();

        IeCollection back = new IeMultipartInputStream(new ByteArrayInputStream(bytes.toByteArray())).readVdb();
        assertEquals("3", new Group(back.getGroup("nuts & bolts")).getAttributeValue(0, "QTY"));
    }

    @Test
    void serializedExceptionAnswerIsRead() throws Exception
    {
        IeCollection c = new IeCollection("VirtualDataBase");
        // The answer carries an exception group, and reading it back must succeed and keep that
        // group under its name.
        c.addGroup(Group.newExceptionGroup("exception", new IEException("no such part"), true).getGroup());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        IeMultipartOutputStream out = new IeMultipartOutputStream(bytes);
        out.writeVdb(c, "application/java-serialized-object", true);
        out.writeEOF();

        IeCollection back = new IeMultipartInputStream(new ByteArrayInputStream(bytes.toByteArray())).readVdb();
        assertNotNull(back);
        assertNotNull(back.getGroup("exception"));
    }

    @Test
    void unquotedBoundaryAndCharsetAreRead() throws Exception
    {
        // The wire text is written by hand, with a boundary declared unquoted in the header before
        // the blank line and an upper-case charset on the part.
        String wire = "Content-Type: multipart/mixed; boundary=xyz\r\n\r\n--xyz\r\n"
            + "Content-Type: text/plain; charset=UTF-8\r\n"
            + "Content-Disposition: form-data; name=\"note\"; filename=\"n.txt\"\r\n\r\nhello\r\n--xyz--\r\n";
        IeMultipartInputStream in = new IeMultipartInputStream(new ByteArrayInputStream(wire.getBytes("UTF-8")));
        ContentHeader h = in.readBlobInfo();
        assertEquals("text/plain", h.contentType);
        // The charset comes back lower-cased, and the content type keeps no parameters.
        assertEquals("utf-8", h.charSet);
        // The CRLF before --xyz-- belongs to the delimiter, so the blob is just hello.
        assertEquals("hello", new String(in.readBlob(), "UTF-8"));
    }

    @Test
    void requestRoundTripsAsObjectXml() throws Exception
    {
        IeRequest request = new IeRequest("r1");
        request.addCollection(vdb());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        IeMultipartOutputStream out = new IeMultipartOutputStream(bytes);
        // A whole request, not a single collection, goes out as XML and is read back with
        // readRequest.
        out.writeRequest(request, "text/xml");
        out.writeEOF();

        IeRequest back = new IeMultipartInputStream(new ByteArrayInputStream(bytes.toByteArray())).readRequest();
        assertNotNull(back.getCollection("VirtualDataBase"));
        IeGroup g = back.getCollection("VirtualDataBase").getGroup("parts");
        assertEquals("12", new Group(g).getAttributeValue(0, "QTY"));
    }

    @Test
    void eachThreadWritesItsRequestWithItsOwnReplySetting() throws Exception
    {
        IeRequest request = new IeRequest("r1");
        request.addCollection(new IeCollection("Output"));
        request.addCollection(vdb());
        // started lets the main thread wait until the other thread is inside the request.
        // otherDone holds that thread there until the main thread has finished its own write.
        CountDownLatch started = new CountDownLatch(1), otherDone = new CountDownLatch(1);
        StringWriter reply = new StringWriter();
        // the reply's writer waits at the request's start tag until another thread has written the request in full
        Thread t = new Thread(() -> XML.toXML(request, false, false, null, new PrintWriter(new FilterWriter(reply)
        {
            // This blocks only on the first write that starts with <REQUEST, which keeps both
            // toXML calls in progress at once.
            public void write(String str, int off, int len) throws IOException
            {
                if (str.startsWith("<REQUEST") && started.getCount() > 0)
                {
                    started.countDown();
                    // The interrupt is rethrown as an IOException, the only checked exception
                    // write may throw.
                    try { otherDone.await(); } catch (InterruptedException e) { throw new IOException(e); }
                }
                super.write(str, off, len);
            }
        }), "UTF-8", false, true));
        t.start();
        started.await();
        StringWriter full = new StringWriter();
        // The two calls differ only in their last argument, and the assertions require each output
        // to follow its own call's value while the two writes overlap.
        XML.toXML(request, false, false, null, new PrintWriter(full), "UTF-8", false, false);
        otherDone.countDown();
        t.join();
        assertTrue(full.toString().contains("VirtualDataBase"));
        assertTrue(reply.toString().contains("Output"));
        // With its setting the other thread writes the Output collection but leaves
        // VirtualDataBase out, whereas the full write keeps it.
        assertFalse(reply.toString().contains("VirtualDataBase"));
    }

    @Test
    void withoutBoundaryPartsGoOutBareAndTheListenerHearsOfThem() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final String[] seen = new String[3];
        // An empty boundary string makes the stream write parts with no multipart framing.
        IeMultipartOutputStream out = new IeMultipartOutputStream(bytes, "");
        out.setMultipartMimeListener(new IeMultipartOutputStream.MultipartMimeListener()
        {
            public void writeMimeInfo(String name, String fileName, String contentType)
            {
                seen[0] = name;
                seen[1] = fileName;
                seen[2] = contentType;
            }
        });
        out.writeBlob(new ByteArrayInputStream("raw".getBytes("UTF-8")), "Blob-Results", "r.bin", "application/octet-stream");
        out.writeEOF();
        // The buffer holds only the blob bytes, with no headers, delimiters or end marker.
        assertEquals("raw", bytes.toString("UTF-8"));
        // The header data goes to the listener instead of the stream. seen[0] is filled but not
        // checked.
        assertEquals("r.bin", seen[1]);
        assertEquals("application/octet-stream", seen[2]);
    }

    @Test
    void removingAnUnchangedConstraintMarksItDeleted()
    {
        // an id equal only to itself
        ConstraintIdentifier cid = (ConstraintIdentifier) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ConstraintIdentifier.class}, (p, m, a) -> m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 1 : null);
        HashMap contents = new HashMap();
        contents.put(cid, "rule");
        // The container starts from a map that already holds the id, rather than having it put
        // afterwards.
        IeConstraintContainer c = new IeConstraintContainer(contents, null);
        c.remove(cid);
        // Removing an entry present from the start leaves a deleted mark for the id instead of
        // dropping it, and the id no longer counts as enabled.
        assertTrue(c.isContentDeleted(cid));
        assertFalse(c.isEnabled(cid));
    }

    /** A rule of both kinds that binds and allows everything. */
    public static class Rule implements ConstraintBindingRule, ConstraintEnforcementRule
    {
        public boolean appliesTo(AttributeContainer m, AttributeIdentifier a, Serializable d) { return true; }
        public boolean appliesTo(AttributeContainer m, AssociationIdentifier as, AttributeTypeIdentifier a, Serializable d) { return true; }
        public boolean appliesTo(AttributeTypeIdentifier a, Serializable d) { return true; }
        public boolean appliesTo(TypeInstanceIdentifier i, Serializable d) { return true; }
        public boolean isAddValid(AttributeContainer c, AttributeIdentifier k, Object v, Object d) { return true; }
        public boolean isUpdateValid(AttributeContainer c, AttributeIdentifier k, Object v, Object d) { return true; }
        public boolean isRemoveValid(AttributeContainer c, AttributeIdentifier k, Object v, Object d) { return true; }
        public boolean isValid(AttributeContainer c, AttributeIdentifier k, Object v, Object d) { return true; }
        public void modify(Constrainable o, AttributeContainer c, AssociationIdentifier as, AttributeTypeIdentifier k, Object d) { }
    }

    @Test
    void anEntryPutWithoutDataIsCopiedByTheRemappingClone() throws Exception
    {
        ConstraintIdentifier cid = (ConstraintIdentifier) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ConstraintIdentifier.class}, (p, m, a) -> m.getName().equals("equals") ? p == a[0]
                : m.getName().equals("hashCode") ? 1 : m.getName().endsWith("RuleClassname") ? Rule.class.getName() : null);
        IeConstraintContainer c = new IeConstraintContainer();
        // Putting null stores the id with no data.
        c.put(cid, null);
        IeConstraintContainer copy = (IeConstraintContainer) c.cloneWithNewAttributeIdentifier(new HashMap(), null);
        // The copy made with an empty map must still hold the id, in the UNINITIALIZED state and
        // with a null value.
        assertTrue(copy.isContentOfState(cid, State.UNINITIALIZED));
        assertNull(copy.get(cid));
    }

    @Test
    void puttingAValueTellsTheListeners() throws Exception
    {
        Element e = new Element();
        e.addAtt(new Att("QTY", "12"));
        final int[] modified = new int[1];
        e.addContentChangedListener(new ContentChangedListener()
        {
            public void contentModified(ContentChangedEvent event) { modified[0]++; }
            public void contentRemoved(ContentChangedEvent event) { }
        });
        // QTY is the element's only attribute, so its identifier is at index 0.
        AttributeIdentifier qty = e.getAttributeIdentifiers()[0];
        e.put(qty, "13");
        // Replacing an existing value counts as one modification, so the listener fires exactly
        // once.
        assertEquals(1, modified[0]);
        assertEquals("13", e.getValue(qty));
    }
}
