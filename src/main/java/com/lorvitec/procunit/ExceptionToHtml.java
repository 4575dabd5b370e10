package com.lorvitec.procunit;

import com.lorvitec.util.Encode;
import com.lorvitec.util.IEException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Renders an exception as an html page.
 */
public class ExceptionToHtml {

    /**
     * Converts exception to html.
     * @param e  exception
     * @param prefix  property prefix
     * @return html text
     */
    public static String render(Throwable e, String prefix) {

        // Uses the platform default charset to convert the buffered page back to text.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);

        // print html preamble
        ps.print("<html>\n");
        ps.print("<head>\n");
        ps.print("<title>Info*Engine error</title>\n");
        ps.print("</head>\n");
        ps.print("<body>\n");

        String msg;
        // An IEException is localized to the locale bound to the calling thread; any other
        // throwable falls back to toString, which includes the class name.
        if (e instanceof IEException)
            msg = ((IEException)e).getLocalizedMessage(IELocaleFinder.getLocale());
        else msg = e.toString();
        if (msg != null)
            ps.print("<b>" + Encode.html(msg) + "</b>\n");

        // print stack trace
        if (System.getProperty(prefix + ".printStackTrace", "false")
                .equalsIgnoreCase("true")) {
            ps.print("<pre>\n");
            // The trace goes to its own buffer so it can be HTML-encoded as a whole. It is printed
            // only when the system property "<prefix>.printStackTrace" equals true, ignoring case.
            ByteArrayOutputStream eBaos = new ByteArrayOutputStream();
            PrintStream eb = new PrintStream(eBaos);
            e.printStackTrace(eb);
            ps.print(Encode.html(eBaos.toString()));
            ps.print("\n");
            ps.print("</pre>\n");
        }

        // print html postamble
        ps.print("</body>\n");
        ps.print("</html>\n");
        return baos.toString();
    }
}
