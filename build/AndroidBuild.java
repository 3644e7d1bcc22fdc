import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android steps of the Maven build, JDK only, run with the `java` launcher.
 *
 *   merge AARS_MAIN AARS_TEST CLASSES TEST_CLASSES RES_OUT
 *     Each AAR listed (class path files of dependency:build-classpath) gives its classes.jar and libs/*.jar
 *     to CLASSES (or TEST_CLASSES when only the test list has it), and its res/, R.txt and package to
 *     RES_OUT/NNN/, in Maven's order; RES_OUT/index.tsv lists them. The res copies get the rewrites aapt v1
 *     needs: &lt;id name="X"/&gt; as an id item, no format= on android: attrs, each @+id declared up front.
 *
 *   aapt MANIFEST RES RES_OUT GEN SYMBOLS APK PACKAGE [EXTRA_PACKAGE...]
 *     Runs Debian's aapt on the app's res and the libraries' res, writing R for PACKAGE into GEN and the
 *     resource APK; then an R class for each library package with its own symbols and the final ids, and
 *     a full copy of the app's R for each EXTRA_PACKAGE. The build's time is the app's module_config_timestamp.
 */
public class AndroidBuild {
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "merge" -> merge(list(args[1]), list(args[2]), Path.of(args[3]), Path.of(args[4]), Path.of(args[5]));
            case "aapt" -> aapt(args);
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    static List<String> list(String file) throws IOException {
        String text = Files.exists(Path.of(file)) ? Files.readString(Path.of(file)).trim() : "";
        return text.isEmpty() ? List.of() : List.of(text.split(File.pathSeparator));
    }

    static void merge(List<String> main, List<String> test, Path classes, Path testClasses, Path resOut) throws IOException {
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        Files.createDirectories(resOut);
        List<String> all = new ArrayList<>(main);
        for (String t : test) if (!all.contains(t)) all.add(t);
        StringBuilder index = new StringBuilder();
        int n = 0;
        for (String aar : all) {
            Path target = main.contains(aar) ? classes : testClasses;
            Path dir = resOut.resolve(String.format("%03d", n++));
            Files.createDirectories(dir);
            String pkg = "";
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), target);
                    } else if (name.startsWith("res/")) {
                        hasRes = true;
                        Path out = dir.resolve(name);
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (name.endsWith(".xml")) data = rewrite(name, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(out, data);
                    } else if (name.equals("R.txt")) {
                        Files.copy(zip.getInputStream(e), dir.resolve("R.txt"), StandardCopyOption.REPLACE_EXISTING);
                    } else if (name.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
            if (hasRes) declareIds(dir.resolve("res"));
            index.append(dir.getFileName()).append('\t').append(pkg).append('\t').append(hasRes ? "res" : "-")
                 .append('\t').append(main.contains(aar) ? "main" : "test").append('\t').append(aar).append('\n');
        }
        Files.writeString(resOut.resolve("index.tsv"), index.toString());
    }

    static void unjar(InputStream in, Path target) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String name = e.getName();
            if (e.isDirectory() || name.endsWith("module-info.class") || name.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
            Path out = target.resolve(name);
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static String rewrite(String name, String xml) {
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        xml = xml.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
        // android:lStar (API 31) is not in the API 29 framework that aapt links against; R keeps its index (below)
        xml = xml.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "");
        return xml;
    }

    /** aapt v1 refuses an @id/X that a layout names before its @+id/X: declare every @+id of the res up front. */
    static void declareIds(Path res) throws IOException {
        Set<String> ids = new TreeSet<>();
        Pattern plus = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".xml") && !f.getParent().getFileName().toString().startsWith("values")).toList()) {
                Matcher m = plus.matcher(Files.readString(p));
                while (m.find()) ids.add(m.group(1));
            }
        }
        if (ids.isEmpty()) return;
        Files.createDirectories(res.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(res.resolve("values/aapt_declared_ids.xml"), sb.append("</resources>\n").toString());
    }

    static void aapt(String[] a) throws Exception {
        Path manifest = Path.of(a[1]), res = Path.of(a[2]), resOut = Path.of(a[3]), gen = Path.of(a[4]), symbols = Path.of(a[5]), apk = Path.of(a[6]);
        String pkg = a[7];
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        Files.createDirectories(apk.getParent());
        List<String[]> libs = Files.readAllLines(resOut.resolve("index.tsv")).stream().map(l -> l.split("\t")).toList();
        // The build's time goes to the app (module_config_timestamp, ms): the first -S takes precedence over the res's 0.
        Path buildRes = gen.resolveSibling("build-res");
        Files.createDirectories(buildRes.resolve("values"));
        Files.writeString(buildRes.resolve("values/build.xml"), "<resources>\n    <string name=\"module_config_timestamp\">"
                + System.currentTimeMillis() + "</string>\n</resources>\n");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", System.getProperty("framework.res", "/usr/share/android-framework-res/framework-res.apk"),
                "-S", buildRes.toString(), "-S", res.toString()));
        for (String[] l : libs) if (l[2].equals("res")) { cmd.add("-S"); cmd.add(resOut.resolve(l[0]).resolve("res").toString()); }
        // The app's assets (src/main/assets, beside res) go into the package as a phone's app has them.
        if (Files.isDirectory(res.resolveSibling("assets"))) { cmd.add("-A"); cmd.add(res.resolveSibling("assets").toString()); }
        cmd.addAll(List.of("-m", "-J", gen.toString(), "--custom-package", pkg, "--output-text-symbols", symbols.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        Map<String, String> finals = new HashMap<>();
        List<String> appLines = Files.readAllLines(symbols.resolve("R.txt"));
        for (String line : appLines) finals.put(key(line), line);
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (String[] l : libs) {
            Path rtxt = resOut.resolve(l[0]).resolve("R.txt");
            if (l[1].isEmpty() || l[1].equals(pkg) || !Files.exists(rtxt)) continue;
            Set<String> lines = byPackage.computeIfAbsent(l[1], k -> new LinkedHashSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String f = finals.get(key(line));
                if (f == null) f = frameworkAlias(line, finals);
                if (f != null) lines.add(f);
            }
        }
        for (int i = 8; i < a.length; i++) byPackage.put(a[i], new LinkedHashSet<>(appLines));
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) writeR(gen, e.getKey(), e.getValue());
    }

    /** A styleable index of an android: attr that aapt dropped (X_android_Y) takes the index of the library's own attr X_Y. */
    static String frameworkAlias(String line, Map<String, String> finals) {
        String[] f = line.split(" ");
        if (f.length < 3 || !f[1].equals("styleable") || !f[2].contains("_android_")) return null;
        String own = f[2].replace("_android_", "_");
        String alt = finals.get("styleable " + own);
        return alt == null ? null : alt.replace(" " + own + " ", " " + f[2] + " ");
    }

    static String key(String line) {
        String[] f = line.split(" ");
        return f.length < 3 ? line : f[1] + " " + f[2];
    }

    static void writeR(Path gen, String pkg, Collection<String> lines) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String decl = f[0].equals("int[]")
                    ? "    public static final int[] " + f[2] + " = " + f[3].replace("{", "{").trim() + ";\n"
                    : "    public static final int " + f[2] + " = " + f[3] + ";\n";
            types.computeIfAbsent(f[1], k -> new StringBuilder()).append(decl);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("}\n").toString());
    }
}
