/*
 * Serves a folder tree on disk as a read-only repository of versioned entries. Every public call
 * turns its path into an absolute one with normalize, then maps it under root with toFile. list
 * groups a folder's files into entries by the number after the last '@', and versions finds one
 * entry's version map through its parent folder's listing. getChildren walks folders through
 * collect, while getLatest, getVersion and getHistory pick versions from that map. Nothing is
 * cached: each call reads the disk again.
 */
package com.brabelia.metabase.internal.platform;

import com.brabelia.core.id.ObjectID;
import com.brabelia.core.id.UUID;
import com.brabelia.metabase.repository.MetabaseRuntimeException;
import com.brabelia.metabase.repository.api.IRepository;
import com.brabelia.metabase.repository.api.RepositoryResultStruct;
import com.brabelia.metabase.repository.api.RepositoryResultTreeStruct;
import com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct;
import com.brabelia.metabase.repository.internal.message.MessageConstants.EntryTypeElementValues;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.Path;

/**
 * The repository of the directory service in its plainest form, a folder: each sub-folder is a
 * folder of the repository; a file named <code>&lt;name&gt;@&lt;n&gt;</code> (n a whole number) is
 * version n of the file entry <code>&lt;name&gt;</code>, any other file the single version 1 of
 * the entry of its name. The user of a version is the owner of its file, its date the file's. An
 * entry's ID is derived from its path.
 */
public class FolderRepository implements IRepository, Serializable {

    /**
     * Only the last '@' of a file name splits off a version, so "a@b@2" is version 2 of the entry
     * "a@b".
     */
    private static final char VERSION_SEPARATOR = '@';

    /**
     * Base folder of every repository path; the path "/" is never a file entry, since versions
     * rejects it.
     */
    private final File root;

    public FolderRepository(File root) {
        this.root = root;
    }

    public void ping() {
        // Fails when root is missing, is a plain file or cannot be read; the folders below it are
        // not checked.
        if (!root.isDirectory() || !root.canRead()) {
            throw new MetabaseRuntimeException("The repository folder " + root + " cannot be read"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public RepositoryResultTreeStruct getChildren(String rootPath, int depth, String responseEntryType, boolean includeDetail) {
        String path = normalize(rootPath);
        File folder = toFile(path);
        // A path that is not a folder must be a file entry: versions throws if it is neither, so a
        // missing path fails here. The node then holds only the latest version and has no
        // children.
        if (!folder.isDirectory()) {
            TreeMap versions = versions(path);
            return new RepositoryResultTreeStruct(entry(path, versions.lastEntry(), includeDetail), new RepositoryResultTreeStruct[0]);
        }
        // A depth of zero or less is raised to one, so the direct children are always listed.
        List children = collect(path, folder, Math.max(depth, 1), responseEntryType, includeDetail);
        return new RepositoryResultTreeStruct(entry(path, folder, includeDetail), toArray(children));
    }

    private List collect(String path, File folder, int depth, String type, boolean detail) {
        List result = new ArrayList();
        // list returns a TreeMap, so children come in name order.
        for (Iterator it = list(folder).entrySet().iterator(); it.hasNext();) {
            Map.Entry child = (Map.Entry)it.next();
            // Keeps a single separator under the root: child "models" of "/" becomes "/models",
            // not "//models".
            String childPath = path.equals("/") ? "/" + child.getKey() : path + '/' + child.getKey(); //$NON-NLS-1$ //$NON-NLS-2$
            if (child.getValue() instanceof File) {
                File sub = (File)child.getValue();
                // Descends while levels remain: with depth 2, a child folder's own entries are
                // read, but its sub-folders come back with no children.
                List below = depth > 1 ? collect(childPath, sub, depth - 1, type, detail) : new ArrayList();
                // When folders are not asked for, the folder itself is dropped and the entries
                // found below it move up into this level. A "file" request at depth 3 thus returns
                // a flat list that includes files two folder levels down.
                if (EntryTypeElementValues.ANY_TYPE_STRING_VALUE.equals(type) || EntryTypeElementValues.FOLDER_STRING_VALUE.equals(type)) {
                    result.add(new RepositoryResultTreeStruct(entry(childPath, sub, detail), toArray(below)));
                } else {
                    result.addAll(below);
                }
            } else {
                // A file entry is described by its highest version number.
                RepositoryResultStruct entry = entry(childPath, ((TreeMap)child.getValue()).lastEntry(), detail);
                // An item type name matches only when the entry's item type, taken from its path,
                // is not negative and equals the one the name gives.
                if (EntryTypeElementValues.ANY_TYPE_STRING_VALUE.equals(type) || EntryTypeElementValues.FILE_STRING_VALUE.equals(type)
                    || (entry.getItemType() >= 0 && entry.getItemType() == EntryTypeElementValues.getItemType(type))) {
                    result.add(new RepositoryResultTreeStruct(entry, new RepositoryResultTreeStruct[0]));
                }
            }
        }
        return result;
    }

    private static RepositoryResultTreeStruct[] toArray(List nodes) {
        return (RepositoryResultTreeStruct[])nodes.toArray(new RepositoryResultTreeStruct[nodes.size()]);
    }

    public RepositoryResultWithContentsStruct getLatest(String path) {
        String entryPath = normalize(path);
        // Latest means the highest version number in the entry's map, not the newest file date.
        return withContents(entryPath, versions(entryPath).lastEntry());
    }

    /**
     * @param version the version number; null or empty for the latest
     */
    public RepositoryResultWithContentsStruct getVersion(String path, String version) {
        if (version == null || version.length() == 0) {
            return getLatest(path);
        }
        String entryPath = normalize(path);
        TreeMap versions = versions(entryPath);
        // Only the canonical positive decimal form is accepted, so "02" or "0" fail the same way
        // as a number the entry lacks.
        Integer number = parseVersion(version);
        if (number == null || !versions.containsKey(number)) {
            throw new MetabaseRuntimeException("The entry " + entryPath + " has no version " + version); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return withContents(entryPath, versions.floorEntry(number)); // the version itself: it is there
    }

    /**
     * @return the versions of the file entry, oldest first
     */
    public RepositoryResultStruct[] getHistory(String path) {
        String entryPath = normalize(path);
        List result = new ArrayList();
        // The map is a TreeMap keyed on the version number, so the history runs from the lowest
        // number up, each version with full detail.
        for (Iterator it = versions(entryPath).entrySet().iterator(); it.hasNext();) {
            result.add(entry(entryPath, (Map.Entry)it.next(), true));
        }
        return (RepositoryResultStruct[])result.toArray(new RepositoryResultStruct[result.size()]);
    }

    private RepositoryResultWithContentsStruct withContents(String path, Map.Entry version) {
        try {
            // Reads the whole file into memory; an IOException is rethrown wrapped in the
            // unchecked repository exception.
            return new RepositoryResultWithContentsStruct(entry(path, version, true), Files.readAllBytes(((File)version.getValue()).toPath()));
        } catch (IOException e) {
            throw new MetabaseRuntimeException(e);
        }
    }

    /**
     * @return the absolute form of the path, without a trailing separator
     * @throws MetabaseRuntimeException if it climbs out of the repository
     */
    private static String normalize(String path) {
        if (path == null) {
            throw new MetabaseRuntimeException("No repository path given"); //$NON-NLS-1$
        }
        // Eclipse Path turns "models/Parts.xmi/" into "/models/Parts.xmi", the form that toFile
        // and versions expect.
        return new Path(path).makeAbsolute().removeTrailingSeparator().toString();
    }

    private File toFile(String path) {
        // Drops the leading '/' so the path resolves under root rather than at the file system
        // root; the path must already come from normalize.
        return new File(root, path.substring(1));
    }

    /**
     * @return the entries of the folder by name: a sub-folder as its File, a file entry as its
     *         versions (version number to File)
     */
    private static TreeMap list(File folder) {
        TreeMap result = new TreeMap();
        // listFiles gives null for a folder that cannot be listed, which yields an empty map here.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (files[i].isDirectory()) {
                result.put(name, files[i]);
                continue;
            }
            // "Parts.xmi@3" splits at the last '@' into entry "Parts.xmi" version 3. "@3" has its
            // '@' at index 0 and is kept whole as version 1, as is "a@x", whose suffix is no
            // number.
            int at = name.lastIndexOf(VERSION_SEPARATOR);
            Integer version = at > 0 ? parseVersion(name.substring(at + 1)) : null;
            String entryName = version == null ? name : name.substring(0, at);
            // The first file of an entry name creates its version map; later files of that name
            // add to it.
            if (!(result.get(entryName) instanceof TreeMap)) {
                result.put(entryName, new TreeMap());
            }
            ((TreeMap)result.get(entryName)).put(version == null ? Integer.valueOf(1) : version, files[i]);
        }
        return result;
    }

    private static Integer parseVersion(String text) {
        try {
            int version = Integer.parseInt(text);
            // The round trip through String.valueOf rejects signs and leading zeros: "+3" and "03"
            // parse to 3 but give null, as do 0 and negatives. A number too large for int throws
            // NumberFormatException and also gives null.
            return version > 0 && text.equals(String.valueOf(version)) ? Integer.valueOf(version) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private TreeMap versions(String path) {
        Object entry = null;
        // The root "/" has no parent listing, so it falls through to the failure below.
        if (path.length() > 1) {
            File folder = toFile(path).getParentFile();
            // The entry is looked up by its last segment in the parent folder's listing, since a
            // versioned file such as "Parts.xmi@2" has no file under the plain name.
            entry = folder.isDirectory() ? list(folder).get(path.substring(path.lastIndexOf('/') + 1)) : null;
        }
        // A sub-folder maps to a File, not a TreeMap, so asking for the versions of a folder fails
        // just like a missing entry.
        if (!(entry instanceof TreeMap)) {
            throw new MetabaseRuntimeException("No file entry " + path + " in the repository"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return (TreeMap)entry;
    }

    private static ObjectID id(String path) {
        // Name-based UUID of the path's UTF-8 bytes: the same path gives the same ID across calls
        // and processes, whatever its versions.
        java.util.UUID uuid = java.util.UUID.nameUUIDFromBytes(path.getBytes(StandardCharsets.UTF_8));
        return new UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
    }

    private static ObjectID parentId(String path) {
        // "/" has no parent; "/models" gets the ID of "/", and "/models/Parts.xmi" gets the ID of
        // "/models".
        return path.equals("/") ? null : id(path.lastIndexOf('/') == 0 ? "/" : path.substring(0, path.lastIndexOf('/'))); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static String owner(File file) {
        try {
            // Null when the owner cannot be read or the file system keeps no owner.
            return Files.getOwner(file.toPath()).getName();
        } catch (IOException e) {
            return null;
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    private static RepositoryResultStruct entry(String path, File folder, boolean detail) {
        // Folder node: the IDs are always given, but user and date only with detail. It has no
        // version, is not a file and has item type -1.
        return new RepositoryResultStruct(path, id(path), parentId(path), null, detail ? owner(folder) : null, detail ? new Date(folder.lastModified()) : null, false, -1);
    }

    private static RepositoryResultStruct entry(String path, Map.Entry version, boolean detail) {
        File file = (File)version.getValue();
        // The version shown is the map key, so it is the number parsed from the file name.
        return new RepositoryResultStruct(path, id(path), parentId(path), detail ? version.getKey().toString() : null, detail ? owner(file) : null,
                                          detail ? new Date(file.lastModified()) : null, true, EntryTypeElementValues.getItemTypeOfFile(path));
    }
}
