/*
 * Flattens the class files of every AAR in the folder given as the first argument into the folder
 * given as the second: main picks out each AAR's classes.jar and any jar under libs/, and copyJar
 * unpacks that jar's entries into the target tree.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Copies the classes of each AAR (classes.jar and libs/*.jar) in args[0] into the class folder args[1]. */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[1]);
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
        // listFiles gives null when the first argument is not a readable directory; nothing is
        // copied then.
        if (aars == null) return;
        for (File aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        copyJar(new ZipInputStream(zip.getInputStream(e)), out);
                    }
                }
            }
        }
    }

    static void copyJar(ZipInputStream jar, Path out) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path target = out.resolve(e.getName());
            Files.createDirectories(target.getParent());
            // REPLACE_EXISTING lets a later jar's class overwrite a same-named one copied earlier.
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
