package com.lorvitec.connector.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DAO generator as Ant runs it from a build file, in a VM without a naming service: the
 * shipped wt.properties and the settings file it names (both ahead on the context class path)
 * start it, on the shipped directory at a free port of this test; the class's methods come from
 * the shipped rpc tasks. A class the directory lacks fails the build.
 */
class AntDAOGeneratorTest {

    @TempDir
    static Path work;

    static Project project;

    @BeforeAll
    static void build() throws Exception {
        // The settings go into a directory of their own below work.
        WebServiceHost.installSettings(Files.createDirectories(work.resolve("settings")));

        Path buildFile = work.resolve("build.xml");
        Files.writeString(buildFile, "<project name=\"dao\">"
            + "<taskdef name=\"daogen\" classname=\"" + AntDAOGenerator.class.getName() + "\"/>"
            + "<target name=\"example\"><daogen soapclass=\"com.lorvitec.Example\" filesystem=\"" + work.resolve("src")
            + "\" package=\"com.acme\" class=\"ExampleDAO\"/></target>"
            + "<target name=\"nothere\"><daogen soapclass=\"com.lorvitec.Nothere\" filesystem=\"" + work.resolve("src")
            + "\" package=\"com.acme\" class=\"NothereDAO\"/></target></project>");
        // The build file is loaded once, and each test runs one of its targets in this VM.
        project = new Project();
        project.init();
        ProjectHelper.configureProject(project, buildFile.toFile());
    }

    @Test
    void writesTheDaoOfTheClassThatCompiles() throws Exception {
        project.executeTarget("example");
        // The DAO is written under filesystem in the package's directories.
        Path dao = work.resolve("src/com/acme/ExampleDAO.java");
        String source = Files.readString(dao);
        assertTrue(source.contains("public class ExampleDAO extends DataAccessObject"), source);
        assertTrue(source.contains("public void echo(java.lang.String first, java.lang.String second)"), source);
        assertTrue(source.contains("execute(\"echo\", new String[]{\"first\", \"second\"}, new Object[]{first, second});"), source);
        assertTrue(source.contains(" * Answers its two parameters in the group output."), source);
        // Compiling against the test class path checks that the generated source builds; 0 means
        // success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", work.resolve("classes").toString(),
            "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), dao.toString()));
    }

    @Test
    void aClassTheDirectoryLacksFailsTheBuild() {
        // An unknown class surfaces as a BuildException naming it.
        BuildException e = assertThrows(BuildException.class, () -> project.executeTarget("nothere"));
        assertTrue(e.getMessage().contains("class not found: com.lorvitec.Nothere"), e.getMessage());
    }
}
