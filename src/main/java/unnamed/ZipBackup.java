/*
 * Zips a file or folder tree into the target, naming entries relative to the folder, or to the
 * file's parent, with forward slashes; IOExceptions go to App.handleError.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipBackup {

    /** Zips the source folder's files and sub-folders, relative to it, or the source file alone. */
    public void zipDirectory(Path source, Path target) {
        Path root = source.toAbsolutePath();
        // For a single file such as notes.txt the base is its parent, so its one entry is named
        // notes.txt.
        Path base = Files.isDirectory(root) ? root : root.getParent();
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(target));
                Stream<Path> paths = Files.walk(root)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                String name = base.relativize(path).toString().replace(File.separatorChar, '/');
                // Files.walk yields the root first, which relativizes to an empty name and so gets
                // no entry.
                if (name.isEmpty()) {
                    continue;
                }
                boolean folder = Files.isDirectory(path);
                // Folder entries end in a slash, as in sub/, and get no data.
                zip.putNextEntry(new ZipEntry(folder ? name + "/" : name));
                if (!folder) {
                    Files.copy(path, zip);
                }
                zip.closeEntry();
            }
        } catch (IOException e) {
            App.handleError(e);
        }
    }

    public static String concat(String s, int n) {
        return BackupWindow.split(n, s);
    }
}
