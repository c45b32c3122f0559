package com.brabelia.metabase.internal.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.metabase.repository.MetabaseRuntimeException;
import com.brabelia.metabase.repository.api.RepositoryResultStruct;
import com.brabelia.metabase.repository.api.RepositoryResultTreeStruct;
import com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The folder the directory service serves: versions as name@n files, children by depth and kind.
 */
public class FolderRepositoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FolderRepository repository;

    /**
     * /models: Customers.xmi (versions 1 and 2), Sales.xmi (a plain file), sub/Parts.vdb; /empty
     */
    public static File createRepository(File root) throws Exception {
        write(new File(root, "models/Customers.xmi@1"), "<customers version=\"1\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
        write(new File(root, "models/Customers.xmi@2"), "<customers version=\"2\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
        write(new File(root, "models/Sales.xmi"), "<sales/>"); //$NON-NLS-1$ //$NON-NLS-2$
        write(new File(root, "models/sub/Parts.vdb"), "vdb"); //$NON-NLS-1$ //$NON-NLS-2$
        new File(root, "empty").mkdirs(); //$NON-NLS-1$
        return root;
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8")); //$NON-NLS-1$
    }

    @Before
    public void setUp() throws Exception {
        repository = new FolderRepository(createRepository(folder.getRoot()));
    }

    private static String paths(RepositoryResultTreeStruct[] nodes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < nodes.length; i++) {
            result.append(result.length() == 0 ? "" : ",").append(nodes[i].getPath()); //$NON-NLS-1$ //$NON-NLS-2$
            if (nodes[i].getChildren().length > 0) {
                result.append('[').append(paths(nodes[i].getChildren())).append(']');
            }
        }
        return result.toString();
    }

    @Test
    public void theLatestIsTheHighestVersionAndOlderOnesCanBeRead() throws Exception {
        RepositoryResultWithContentsStruct latest = repository.getLatest("/models/Customers.xmi"); //$NON-NLS-1$
        assertEquals("2", latest.getVersion()); //$NON-NLS-1$
        assertEquals("<customers version=\"2\"/>", new String(latest.getContents(), "UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
        assertTrue(latest.isFile());
        assertEquals(0, latest.getItemType());
        RepositoryResultWithContentsStruct first = repository.getVersion("models/Customers.xmi/", "1"); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("<customers version=\"1\"/>", new String(first.getContents(), "UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("/models/Customers.xmi", first.getPath()); //$NON-NLS-1$
        assertEquals(latest.getID(), first.getID());
        assertEquals(repository.getChildren("/models", 1, "folder", false).getID(), first.getParentId()); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("1", repository.getLatest("/models/Sales.xmi").getVersion()); //$NON-NLS-1$ //$NON-NLS-2$
        RepositoryResultStruct[] history = repository.getHistory("/models/Customers.xmi"); //$NON-NLS-1$
        assertEquals(2, history.length);
        assertEquals("1", history[0].getVersion()); //$NON-NLS-1$
    }

    @Test
    public void missingEntriesAndVersionsFail() {
        String[][] bad = {{"/models/Customers.xmi", "3"}, {"/models/Customers.xmi", "x"}, {"/models/None.xmi", null}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                          {"/models", null}, {"/", null}, {"/models/sub", "1"}}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        for (int i = 0; i < bad.length; i++) {
            try {
                repository.getVersion(bad[i][0], bad[i][1]);
                fail(bad[i][0] + "@" + bad[i][1]); //$NON-NLS-1$
            } catch (MetabaseRuntimeException e) {
                // expected
            }
        }
        try {
            repository.getChildren("/nothing", 1, "any", false); //$NON-NLS-1$ //$NON-NLS-2$
            fail();
        } catch (MetabaseRuntimeException e) {
            // expected
        }
        repository.ping();
        try {
            new FolderRepository(new File(folder.getRoot(), "missing")).ping(); //$NON-NLS-1$
            fail();
        } catch (MetabaseRuntimeException e) {
            // expected
        }
    }

    @Test
    public void childrenAreGivenToTheDepthAndOfTheKindAskedFor() {
        assertEquals("/empty,/models", paths(repository.getChildren("/", 1, "any", false).getChildren())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals("/empty,/models[/models/Customers.xmi,/models/Sales.xmi,/models/sub[/models/sub/Parts.vdb]]", //$NON-NLS-1$
                     paths(repository.getChildren("", 3, "any", false).getChildren())); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("/empty,/models[/models/sub]", paths(repository.getChildren("/", 5, "folder", false).getChildren())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // folders of another kind are left out, their entries of the kind given in their place
        assertEquals("/models/Customers.xmi,/models/Sales.xmi,/models/sub/Parts.vdb", paths(repository.getChildren("/", 3, "file", false).getChildren())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals("/models/sub/Parts.vdb", paths(repository.getChildren("/", 3, "vdb", false).getChildren())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        RepositoryResultTreeStruct models = repository.getChildren("/models", 0, "model", true); //$NON-NLS-1$ //$NON-NLS-2$
        assertFalse(models.isFile());
        assertEquals("/models/Customers.xmi,/models/Sales.xmi", paths(models.getChildren())); //$NON-NLS-1$
        assertEquals("2", models.getChildren()[0].getVersion()); //$NON-NLS-1$
        assertEquals("1", models.getChildren()[1].getVersion()); //$NON-NLS-1$
        assertNull(repository.getChildren("/models", 1, "model", false).getChildren()[0].getVersion()); //$NON-NLS-1$ //$NON-NLS-2$
        // a file has no children
        assertEquals(0, repository.getChildren("/models/Sales.xmi", 1, "any", false).getChildren().length); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
