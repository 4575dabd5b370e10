package com.lorvitec.SAK;

import com.lorvitec.util.IEException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Display webject: runs here through its implementation class in com.lorvitec.webject.dsp,
 * rendering the task's groups. It writes to the output stream of the task it runs in (the
 * task's OUTPUT_STREAM, else the tasklet's stream); with none, as in a page, it keeps what it
 * rendered, and toString gives it (a compiled task and the webject tag append it).
 */
public class DisplayWebject
    extends Webject
{
    private ByteArrayOutputStream rendered = null;

    public DisplayWebject()
    {
        super ();
        setType ("DSP");
    }

    public DisplayWebject (String name)
    {
        this ();
        setName (name);
    }

    public void invoke (com.lorvitec.object.factory.Task task)
        throws IEException, IOException
    {
        // The buffer of the previous run is dropped so toString shows this run alone. An output
        // stream equal to that buffer counts as unset, while one set from outside is kept.
        ByteArrayOutputStream previous = rendered;
        rendered = null;
        if ((getOutputStream () == null || getOutputStream () == previous) && task.getOutputStream () == null)
        {
            // The tasklet's stream wins; a buffer is made only when there is none. When a stream
            // is used, toString is empty.
            OutputStream out = (task instanceof BasicTasklet) ? ((BasicTasklet) task).getTaskletOutputStream () : null;
            setOutputStream (out != null ? out : (rendered = new ByteArrayOutputStream ()));
        }
        super.invoke (task);
    }

    public String toString ()
    {
        return rendered == null ? "" : new String (rendered.toByteArray (), StandardCharsets.UTF_8);
    }
}
