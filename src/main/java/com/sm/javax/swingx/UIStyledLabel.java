/*
 * Produces a label whose text is styled HTML. It either wraps a single string styled by HtmlUtils
 * in html tags, or hands out a Builder that collects styled pieces in a StyledTextBuilder and
 * writes the result to the label when set is called.
 */
package com.sm.javax.swingx;

import com.sm.javax.htmlx.HtmlUtils;
import com.sm.javax.swingx.textx.StyledTextBuilder;
import com.sm.javax.swingx.textx.TextStyle;

import java.awt.Color;

import javax.swing.JLabel;

public class UIStyledLabel extends JLabel
{
   public UIStyledLabel()
   {
      super();
   }
   
   public UIStyledLabel(String text)
   {
      super(text);
   }
   
   public UIStyledLabel(String text, TextStyle style)
   {
      // Sets the text through the styled overload, so the label starts out as HTML.
      setText(text, style);
   }
   
   /**
    * An inner class, so set writes to the label that created it. Nothing reaches the label until
    * set is called.
    */
   public class Builder
   {
      private StyledTextBuilder builder = new StyledTextBuilder();
      
      public Builder bold()
      {  
         builder.bold();
         return this;
      }

      public Builder italic()
      {  
         builder.italic();
         return this;
      }

      public Builder underline()
      {
         builder.underline();
         return this;
      }

      public Builder foreground(Color foreground)
      {
         builder.foreground(foreground);
         return this;
      }

      public Builder background(Color background)
      {
         builder.background(background);
         return this;
      }
      
      public Builder append(String text)
      {
         builder.append(text);
         return this;
      }
      
      public Builder append(String text, TextStyle style)
      {
         builder.append(text, style);
         return this;
      }
      
      public Builder open(TextStyle style)
      {
         // The style is handed to the builder's append(TextStyle), and the text that follows is
         // written in it until close is called.
         builder.append(style);
         return this;
      }
      
      public Builder close()
      {
         builder.close();
         return this;
      }
      
      public void set()
      {
         // The builder's output is passed to the label as it is, with no html wrapping added here.
         UIStyledLabel.this.setText(builder.toString());
      }
   }
   
   public void setText(String text, TextStyle style)
   {
      // The html tags make the label render the CSS-styled markup from HtmlUtils instead of
      // showing it as literal text.
      super.setText(new StringBuilder()
            .append("<html>")
            .append(HtmlUtils.getCssStyledText(text, style))
            .append("</html>")
            .toString());
   }
   
   /**
    * Each call starts an empty Builder, so pieces collected in an earlier builder are not carried
    * over.
    */
   public Builder setText()
   {
      return new Builder();
   }   
}
