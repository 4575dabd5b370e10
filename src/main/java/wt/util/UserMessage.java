package wt.util;

/**
 * Messages for the user of a command line tool, written to the standard output.
 */
public final class UserMessage {

    private UserMessage() {
    }

    public static void send(String message) {
        System.out.println(message);
    }

    /**
     * No line break: a prompt and the answer typed after it share one line.
     */
    public static void sendWithoutLineBreak(String message) {
        System.out.print(message);
    }
}
