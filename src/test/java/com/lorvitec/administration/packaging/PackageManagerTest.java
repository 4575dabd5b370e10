package com.lorvitec.administration.packaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.lorvitec.administration.delegate.DelegateDirectory;
import com.lorvitec.administration.delegate.Repository;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ldapstub.LdapLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The package manager (packaging.UI's main, propFile = the shipped admin settings) against the
 * shipped directory on a free port, after delegate.Installer installed a package: its settings
 * dialog takes the naming service and the VM name (ieServer) from the settings, turns a repository
 * that doesn't exist red and asks again, and the window then lists the package installed in the
 * repository given.
 */
class PackageManagerTest {

    @TempDir
    Path work;

    InMemoryDirectoryServer ldap;

    @BeforeEach
    void start() throws Exception {
        ldap = LdapLauncher.start(0);
    }

    @AfterEach
    void stop() {
        ldap.shutDown(true);
        // (closing a settings dialog that still asks would end the VM: the dialog's Cancel exits)
        for (Window w : Window.getWindows())
            if (w instanceof UI)
                w.dispose();
    }

    private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                find((Container) child, type, found);
        }
        return found;
    }

    private static <T extends Window> T showing(Class<T> type, Window not) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && w != not)
                    return type.cast(w);
            Thread.sleep(100);
        }
        fail("no " + type.getSimpleName() + " shows");
        return null;
    }

    /** Fills the repository field of the settings dialog and presses its first button (OK). */
    private static List<JTextField> answer(JDialog dialog, String repository) throws Exception {
        List<JTextField> fields = find(dialog.getContentPane(), JTextField.class, new ArrayList<>());
        List<AbstractButton> buttons = find(dialog.getContentPane(), AbstractButton.class, new ArrayList<>());
        // the option pane clears its value when its dialog's shown event comes: answer after it
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
            fields.get(3).setText(repository);
            buttons.stream().filter(b -> "OK".equals(b.getText())).findFirst().get().doClick();
        });
        return fields;
    }

    @Test
    void listsTheInstalledPackageOfTheRepositoryGiven() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        String provider = "ldap://127.0.0.1:" + ldap.getListenPort() + "/o=ie";
        Repository repository = new DelegateDirectory(provider).newRepository("acme.com");
        repository.setRepositoryType("com.acme.Store");
        repository.createDn();

        String shipped;
        try (InputStream in = getClass().getResourceAsStream("/WEB-INF/admin.properties")) {
            shipped = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Path props = work.resolve("admin.properties");
        Files.writeString(props, shipped.replace(":10389", ":" + ldap.getListenPort())
            .replace("=src/main/webapp/WEB-INF/tasks", "=" + work));
        Path task = work.resolve("pkg/com/acme/Widget/Query.xml");
        Files.createDirectories(task.getParent());
        Files.writeString(task, "<%@page language=\"java\"%>\n");
        Files.writeString(task.resolveSibling(".delegateInfo"), "repositoryType=com.acme.Store\ntypeId=com.acme.Widget\n");
        com.lorvitec.administration.delegate.Installer installer = new com.lorvitec.administration.delegate.Installer();
        installer.setPropFile(props.toString());
        installer.setTasks(work.resolve("pkg").toString());
        installer.setPackageName("widgets");
        installer.setDefaultRepository("acme.com");
        installer.install();
        System.setProperty("propFile", props.toString());
        Thread main = new Thread(() -> UI.main(new String[0]));
        main.setDaemon(true);
        main.start();

        JDialog first = showing(JDialog.class, null);
        List<JTextField> fields = answer(first, "nothere.com");
        assertEquals("namingService", fields.get(1).getText());
        assertEquals("ieServer", fields.get(2).getText());
        JDialog again = showing(JDialog.class, first);
        assertEquals(Color.red, fields.get(3).getForeground());
        answer(again, "acme.com");

        JFrame frame = showing(UI.class, null);
        main.join(20000);
        List<JList> lists = find(frame.getContentPane(), JList.class, new ArrayList<>());
        List<Object> packages = new ArrayList<>();
        for (JList list : lists)
            for (int i = 0; i < list.getModel().getSize(); i++)
                packages.add(list.getModel().getElementAt(i));
        assertEquals(List.of("widgets"), packages);
        assertEquals(work.toString(), UIPanel.getPropertyLoader().getTaskRoot());
    }
}
