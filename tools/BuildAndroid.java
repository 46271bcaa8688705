/*
 * Prepares the Android inputs of the build and derives R classes from a single aapt run. main
 * reads the archive lists left in the target directory, unpacks each archive under target/android,
 * and for each one either copies its classes or its Java sources, records its manifest package and
 * R.txt, and patches and collects its res folder. Only after aapt has succeeded does it read
 * aapt's R.java and R.txt back, so every R copy and every library R depends on that run. No state
 * is shared beyond the paths passed into the static helpers.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android step of the Maven build (run by exec-maven-plugin in generate-sources):
 * unpacks the resolved AARs (classes into target/classes, test-only ones into target/test-classes) and the
 * PullToRefresh apklib (sources into the generated sources, res as an overlay), makes their resources readable
 * for Debian's aapt v1, runs aapt once for the app's R and resources apk, and writes an R class per library
 * package with the app's ids.
 * Usage: java tools/BuildAndroid.java <basedir> <targetdir> <gendir>
 */
public class BuildAndroid {
    /**
     * Passed to aapt with -I as the package that android: resources and attributes resolve
     * against.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Must equal the package in src/main/AndroidManifest.xml, because main reads R.java from the
     * matching folder under gen and readAllBytes throws if aapt wrote it elsewhere.
     */
    static final String APP_PACKAGE = "com.brirador.sgwy";
    /** Packages whose R the code imports while no source holds it: a copy of the app's R. */
    static final String[] R_COPIES = {"com.mm.dahua.sipcomponent", "com.brirador.zao2o", "com.vivo.push"};

    /**
     * Takes exactly three positional arguments in the order basedir, targetdir, gendir, with no
     * check on their number.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]), gen = Paths.get(args[2]);
        Path work = target.resolve("android");
        // gen is emptied first so that sources and R classes from an earlier run with other
        // dependencies do not remain.
        deleteTree(gen);
        Files.createDirectories(gen);
        // Keeps the app's own res first and then each library's res in list order; aapt receives
        // them as -S in this order.
        List<String> resDirs = new ArrayList<>();
        if (Files.isDirectory(base.resolve("src/main/res"))) {
            resDirs.add(base.resolve("src/main/res").toString());
        }
        // Keyed by manifest package, so if two AARs share a package only the later R.txt is kept;
        // iteration follows the order of aars-main.txt.
        Map<String, Path> libraryRTxt = new LinkedHashMap<>();
        // Packages that get a full copy of the app R; the package of each apklib is appended to
        // this list.
        List<String> fullRCopies = new ArrayList<>(Arrays.asList(R_COPIES));

        // readPaths gives an empty list for a missing or blank file, so a build without AARs still
        // runs aapt on the app's res alone.
        for (String aar : readPaths(target.resolve("aars-main.txt"))) {
            // Each archive is unpacked into a folder named after its file name, e.g. lib-1.0.aar
            // goes to target/android/lib-1.0.aar.
            Path dir = unzip(Paths.get(aar), work.resolve(Paths.get(aar).getFileName().toString()));
            if (aar.endsWith(".apklib")) {
                Path src = dir.resolve("src");
                try (Stream<Path> files = Files.walk(src)) {
                    // Paths are kept relative to src, so src/com/x/A.java becomes
                    // gen/com/x/A.java; anything under an extras folder is skipped.
                    for (Path f : files.filter(p -> p.toString().endsWith(".java") && !p.toString().contains("/extras/")).collect(Collectors.toList())) {
                        Path to = gen.resolve(src.relativize(f).toString());
                        Files.createDirectories(to.getParent());
                        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                // The apklib's sources compile from gen and refer to R in their own package, and
                // no R.txt is read for them, so they get the whole app R.
                fullRCopies.add(manifestPackage(dir));
            } else {
                copyClasses(dir, target.resolve("classes"));
                // A missing or empty R.txt means the library lists no symbols, so no R class is
                // written for it.
                if (Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) {
                    libraryRTxt.put(manifestPackage(dir), dir.resolve("R.txt"));
                }
            }
            Path res = dir.resolve("res");
            // Only a res folder with at least one entry is patched and passed to aapt.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                patchResources(res);
                resDirs.add(res.toString());
            }
        }
        // Test-scope archives contribute classes only; their res and R.txt are not read.
        for (String aar : readPaths(target.resolve("aars-test.txt"))) {
            copyClasses(unzip(Paths.get(aar), work.resolve(Paths.get(aar).getFileName().toString())), target.resolve("test-classes"));
        }

        // -m creates the package folders under -J, -f overwrites earlier output, and
        // --auto-add-overlay lets the library res folders add resources, not only override
        // existing ones.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // --output-text-symbols writes R.txt into target/android, which main reads below.
        cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", work.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build before any R class is written; inheritIO puts aapt's
        // messages in the build log.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        String appRSource = new String(Files.readAllBytes(appR), StandardCharsets.UTF_8);
        for (String pkg : fullRCopies) {
            // Only the package declaration changes, so each copy carries exactly the app's ids,
            // e.g. "package com.brirador.sgwy;" becomes "package com.vivo.push;".
            writeR(gen, pkg, appRSource.replaceFirst("package " + Pattern.quote(APP_PACKAGE) + ";", "package " + pkg + ";"));
        }
        // Maps "type name" to the whole R.txt line; a line "int id title VALUE" is stored under
        // "id title". The split limit of 4 keeps an int[] value such as "{ A, B }" in one field.
        Map<String, String> appSymbols = new HashMap<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            appSymbols.put(f[1] + " " + f[2], line);
        }
        for (Map.Entry<String, Path> lib : libraryRTxt.entrySet()) {
            // The app's package already has aapt's R.java and the full copies were written above,
            // so neither gets a second, filtered R.
            if (lib.getKey().equals(APP_PACKAGE) || fullRCopies.contains(lib.getKey())) {
                continue;
            }
            writeR(gen, lib.getKey(), libraryR(lib.getKey(), lib.getValue(), appSymbols));
        }
    }

    /** An R class of a library package with the ids aapt gave the app, for the symbols the library lists. */
    static String libraryR(String pkg, Path rTxt, Map<String, String> appSymbols) throws IOException {
        // TreeMap orders the inner classes by type name, so the output is the same on every run.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) {
                continue;
            }
            String app = appSymbols.get(f[1] + " " + f[2]);
            // Symbols the library lists but the app's R.txt lacks are left out of the library's R.
            if (app == null) {
                continue;
            }
            String[] a = app.split(" ", 4);
            // A styleable array needs an initializer in Java, so "{ A, B }" becomes "new int[] {
            // A, B }"; plain ints keep the app's value as is.
            String value = a[0].equals("int[]") ? "new int[] " + a[3] : a[3];
            types.computeIfAbsent(f[1], t -> new StringBuilder())
                    .append("    public static ").append(a[0]).append(' ').append(f[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            out.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        return out.append("}\n").toString();
    }

    static void writeR(Path gen, String pkg, String source) throws IOException {
        Path dir = gen.resolve(pkg.replace('.', '/'));
        Files.createDirectories(dir);
        // Overwrites an R.java already present for the package.
        Files.write(dir.resolve("R.java"), source.getBytes(StandardCharsets.UTF_8));
    }

    /** Rewrites the aapt2-era forms that aapt v1 rejects. */
    static void patchResources(Path res) throws IOException {
        List<Path> xmls;
        try (Stream<Path> files = Files.walk(res)) {
            xmls = files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : xmls) {
            String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8), o = s;
            String dir = f.getParent().getFileName().toString();
            if (dir.startsWith("values")) {
                // Turns <id name="x"/> into <item type="id" name="x"/>; only the form with name as
                // the first attribute is matched.
                s = s.replaceAll("<id name=", "<item type=\"id\" name=").replace("</id>", "</item>");
                // Drops format from redeclared android: attributes with format before or after
                // name, e.g. <attr name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>.
                s = s.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                        .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1");
            } else if (dir.startsWith("layout")) {
                // The first reference to each id in a layout becomes @+id/, so an id used before
                // the element declaring it is still created; e.g. layout_below="@id/a" followed by
                // android:id="@+id/a" ends up as @+id/a in both. Later references stay as written.
                Set<String> seen = new HashSet<>();
                Matcher m = Pattern.compile("@(\\+?)id/([A-Za-z0-9_]+)").matcher(s);
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    boolean first = seen.add(m.group(2));
                    // The replacement holds only letters, digits, underscores and fixed text, so
                    // appendReplacement sees no $ or backslash.
                    m.appendReplacement(sb, first ? "@+id/" + m.group(2) : m.group());
                }
                m.appendTail(sb);
                s = sb.toString();
            }
            // The file is rewritten only when a pattern matched.
            if (!s.equals(o)) {
                Files.write(f, s.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * classes.jar and every jar in libs are unpacked into one folder, so a later jar overwrites a
     * class of the same name.
     */
    static void copyClasses(Path dir, Path to) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            unzip(jar, to);
        }
    }

    static Path unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // normalize plus startsWith drops any entry that would land outside the target
                // folder, such as one named "../x".
                Path out = to.resolve(e.getName()).normalize();
                // Entries under META-INF, such as each jar's manifest, are not extracted.
                if (e.isDirectory() || !out.startsWith(to) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a rerun or a later jar overwrite a file already extracted.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return to;
    }

    /**
     * Returns the first package="..." attribute in the manifest text and throws if there is none.
     */
    static String manifestPackage(Path dir) throws IOException {
        String m = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
        if (!pm.find()) {
            throw new IllegalStateException("no package in " + dir);
        }
        return pm.group(1);
    }

    /**
     * The file holds one line of paths joined by the platform path separator, e.g. "a.aar:b.aar"
     * on Linux; surrounding whitespace is trimmed first.
     */
    static List<String> readPaths(Path file) throws IOException {
        if (!Files.exists(file)) {
            return Collections.emptyList();
        }
        String s = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
        return s.isEmpty() ? Collections.emptyList() : Arrays.asList(s.split(File.pathSeparator));
    }

    /**
     * Reverse ordering puts each file before its parent folder, so every folder is empty by the
     * time it is deleted.
     */
    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(f);
                }
            }
        }
    }
}
