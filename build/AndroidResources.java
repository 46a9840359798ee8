/*
 * Turns the Maven test class path into the Android inputs that Robolectric needs. main scans the
 * path for unpacked AAR folders and the android-all jar, then merges the app manifest with each
 * library manifest inside one DOM. It then builds or reuses a framework-extras APK, compiles every
 * res folder with aapt2 and links them into one resources APK with R.java output. Last, it writes
 * the properties file that points at these results. The manifest helpers all work on the app's
 * Document: collectRemoved must run before any mergeNamed call because mergeNamed consults its
 * set, and replacePlaceholders and stripTools run after all merges. External tools go through run,
 * which stops the build on a nonzero exit.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).
 *
 * Input: the project's test class path. Every entry ".../<a>-<v>-aar/classes(-full).jar" is an AAR unpacked
 * by the .mvn/aar-ext extension; its folder holds res/, R.txt, AndroidManifest.xml and assets/.
 * Output:
 *   target/android/AndroidManifest.xml   app manifest merged with the libraries' manifests
 *   target/android/resources.ap_         resources APK linked by aapt2 (what Robolectric loads)
 *   target/generated-sources/r/...       R.java for the app package and every library package
 *   target/test-classes/com/android/tools/test_config.properties  (Robolectric reads it)
 *
 * Usage: java AndroidResources.java <basedir> <classpath>
 */
public class AndroidResources {
    /**
     * Matched with getAttributeNS, so these lookups find attributes only because the
     * DocumentBuilderFactory below is made namespace-aware.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    /**
     * args[0] is the project folder and args[1] the class path. An optional args[2] replaces the
     * default target folder base/target.
     */
    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        File base = new File(args[0]).getAbsoluteFile();
        String classpath = args[1];
        File target = args.length > 2 ? new File(args[2]).getAbsoluteFile() : new File(base, "target");
        File out = new File(target, "android");
        File gen = new File(target, "generated-sources/r");
        File testClasses = new File(target, "test-classes");
        // The aapt2 system property wins. Otherwise the first executable aapt2 on PATH is used,
        // else the fixed build-tools path. That fallback is chosen even if it does not exist, so a
        // missing tool shows up only when run starts it.
        String aapt2 = System.getProperty("aapt2", findOnPath("aapt2", "/usr/lib/android-sdk/build-tools/debian/aapt2"));

        List<File> aars = new ArrayList<>();
        File androidAll = null;
        // A jar counts as an AAR when it is named classes*.jar and its parent folder ends in -aar,
        // so .../lib-aar/classes.jar adds the folder lib-aar. If several android-all jars appear,
        // the last one wins.
        for (String entry : classpath.split(File.pathSeparator)) {
            File f = new File(entry);
            if (f.getName().startsWith("classes") && f.getName().endsWith(".jar") && f.getParentFile() != null
                    && f.getParentFile().getName().endsWith("-aar")) {
                aars.add(f.getParentFile());
            } else if (f.getName().startsWith("android-all-") && f.getName().endsWith(".jar")) {
                androidAll = f;
            }
        }

        // gen and flat are wiped so that R.java files and compiled zips of a library no longer on
        // the class path do not survive into this run. flat is then recreated before aapt2 compile
        // writes its zips there.
        deleteTree(gen);
        deleteTree(new File(out, "flat"));
        Files.createDirectories(new File(out, "flat").toPath());
        Files.createDirectories(gen.toPath());

        // 1. Manifest merge.
        File appManifest = new File(base, "src/main/AndroidManifest.xml");
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        // The parser is namespace-aware, so android:name and tools:node resolve through
        // getAttributeNS in the helpers.
        Document app = db.parse(appManifest);
        Element manifest = app.getDocumentElement();
        // getAttribute returns an empty string, not null, when package is absent. That value then
        // flows into replacePlaceholders and into android_custom_package.
        String appPackage = manifest.getAttribute("package");
        // A missing application element is created, so library application children always have a
        // parent to merge into.
        Element application = firstChild(manifest, "application");
        if (application == null) {
            application = app.createElement("application");
            manifest.appendChild(application);
        }
        Set<String> removed = new LinkedHashSet<>();
        // Keys have the form tag|name, for example activity|com.example.Foo. They are taken from
        // app elements marked tools:node="remove" at any depth, and mergeNamed skips every library
        // element with a matching key.
        collectRemoved(manifest, removed);

        Set<String> libPackages = new LinkedHashSet<>();
        List<File> resDirs = new ArrayList<>();
        List<File> assetDirs = new ArrayList<>();
        for (File aar : aars) {
            File m = new File(aar, "AndroidManifest.xml");
            // An AAR folder without a manifest adds neither its package nor its res nor its
            // assets.
            if (!m.isFile()) continue;
            Document lib = db.parse(m);
            Element lm = lib.getDocumentElement();
            String pkg = lm.getAttribute("package");
            File res = new File(aar, "res");
            boolean hasRes = res.isDirectory() && hasFiles(res);
            File rtxt = new File(aar, "R.txt");
            // A library gets an R class only when its package is non-empty, differs from the
            // app's, and the library has either files under res or a non-empty R.txt. The set
            // keeps first-seen order and drops repeated packages.
            if (!pkg.isEmpty() && !pkg.equals(appPackage) && (hasRes || (rtxt.isFile() && rtxt.length() > 0))) {
                libPackages.add(pkg);
            }
            if (hasRes) resDirs.add(res);
            File assets = new File(aar, "assets");
            if (assets.isDirectory()) assetDirs.add(assets);
            // Only permission and uses-permission elements at the top level of the library
            // manifest are merged. Other top-level elements are ignored.
            for (Element child : children(lm)) {
                String tag = child.getTagName();
                if (tag.equals("uses-permission") || tag.equals("permission")) {
                    mergeNamed(app, manifest, child, pkg, removed);
                }
            }
            Element la = firstChild(lm, "application");
            if (la != null) {
                // Every element under the library application is merged. Elements without
                // android:name never match an existing one, so they are always appended as copies.
                for (Element child : children(la)) mergeNamed(app, application, child, pkg, removed);
            }
        }
        // Runs after all merges, so ${applicationId} inside copied library elements is replaced by
        // the app's package as well.
        replacePlaceholders(manifest, appPackage);
        // tools attributes and remove-marked elements are dropped only now, after collectRemoved
        // and mergeNamed have read them.
        stripTools(manifest);
        File mergedManifest = new File(out, "AndroidManifest.xml");
        // A default Transformer copies the DOM unchanged; INDENT only adds line breaks and
        // indentation to the written file.
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.INDENT, "yes");
        try (OutputStream os = new FileOutputStream(mergedManifest)) {
            tf.transform(new DOMSource(app), new StreamResult(os));
        }

        // 2. Framework resources to link against: Debian's framework-res.apk (Android 10, API 29;
        //    aapt2 2.19 cannot read the resources.arsc of android-all 15) plus a small APK that
        //    declares, under their real ids, the public framework resources that API 35 has and
        //    API 29 lacks (android:attr/lStar, used by androidx.core, is one).
        File framework = new File(System.getProperty("android.framework", "/usr/share/android-framework-res/framework-res.apk"));
        // The extras APK is built only when it is absent, so it is reused across builds. Deleting
        // target/android/framework-extras.apk forces a rebuild after the framework APK or
        // android-all changes.
        File extras = new File(out, "framework-extras.apk");
        if (!extras.isFile()) {
            // android-all is required only here, to build the extras; a build that reuses an
            // existing extras APK does not need it.
            if (androidAll == null) throw new IllegalStateException("no org.robolectric:android-all on the class path");
            makeFrameworkExtras(framework, androidAll, extras, new File(out, "framework-extras"));
        }
        // 3. aapt2 compile (each library's res, then the app's) and link them as overlays.
        List<String> link = new ArrayList<>();
        // Both -I inputs are linked against as include packages, so their resources are referenced
        // by id rather than copied into resources.ap_.
        link.add(aapt2);
        link.add("link");
        link.add("-o"); link.add(new File(out, "resources.ap_").getPath());
        link.add("-I"); link.add(framework.getPath());
        link.add("-I"); link.add(extras.getPath());
        link.add("--manifest"); link.add(mergedManifest.getPath());
        link.add("--java"); link.add(gen.getPath());
        // --auto-add-overlay lets a later -R overlay declare resources that no earlier input has.
        // Without it, aapt2 link rejects new resources in overlays.
        link.add("--auto-add-overlay");
        link.add("--no-version-vectors");
        link.add("--output-text-symbols"); link.add(new File(out, "R.txt").getPath());
        if (!libPackages.isEmpty()) {
            // aapt2 link takes the packages separated by colons and writes an R.java for each one
            // into gen, next to the app package's R.java.
            link.add("--extra-packages"); link.add(String.join(":", libPackages));
        }
        // n prefixes each zip so that two AAR folders with the same name still get distinct files,
        // for example 0-a-aar.zip and 1-a-aar.zip.
        int n = 0;
        List<File> compiled = new ArrayList<>();
        // Class path order puts the app's direct dependencies first; reverse it so that the
        // libraries nearer the app override the ones they depend on, and the app overrides all.
        List<File> ordered = new ArrayList<>(resDirs);
        java.util.Collections.reverse(ordered);
        for (File res : ordered) {
            File flat = new File(out, "flat/" + (n++) + "-" + res.getParentFile().getName() + ".zip");
            run(List.of(aapt2, "compile", "--dir", res.getPath(), "-o", flat.getPath()));
            compiled.add(flat);
        }
        File appRes = new File(base, "src/main/res");
        // An app res folder that holds only empty subfolders is skipped, as with the AAR res
        // check.
        if (appRes.isDirectory() && hasFiles(appRes)) {
            File flat = new File(out, "flat/app.zip");
            run(List.of(aapt2, "compile", "--dir", appRes.getPath(), "-o", flat.getPath()));
            compiled.add(flat);
        }
        // The -R order follows compiled: the reversed libraries first and the app last. Later
        // overlays win on duplicate resource names.
        for (File f : compiled) { link.add("-R"); link.add(f.getPath()); }
        File appAssets = new File(base, "src/main/assets");
        File mergedAssets = new File(out, "assets");
        // Merged assets are rebuilt from scratch on each run. Library assets are copied in class
        // path order, so on a clashing path the later library's file replaces the earlier one, and
        // the app's assets overwrite all of them.
        deleteTree(mergedAssets);
        Files.createDirectories(mergedAssets.toPath());
        for (File a : assetDirs) copyTree(a.toPath(), mergedAssets.toPath());
        if (appAssets.isDirectory()) copyTree(appAssets.toPath(), mergedAssets.toPath());
        // -A is passed only when at least one regular file was copied, so an empty asset tree
        // never reaches aapt2.
        if (hasFiles(mergedAssets)) { link.add("-A"); link.add(mergedAssets.getPath()); }
        run(link);

        // 4. Robolectric's build-system properties (what the Android Gradle plugin writes).
        File props = new File(testClasses, "com/android/tools/test_config.properties");
        Files.createDirectories(props.getParentFile().toPath());
        // Paths go through esc because the properties format treats backslash and colon specially.
        // For example, C:\a is written as C\:\\a.
        String text = "android_merged_manifest=" + esc(mergedManifest) + "\n"
                + "android_merged_assets=" + esc(mergedAssets) + "\n"
                + "android_resource_apk=" + esc(new File(out, "resources.ap_")) + "\n"
                + "android_custom_package=" + appPackage + "\n";
        Files.write(props.toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.out.println("[android-resources] " + aars.size() + " AARs, " + resDirs.size() + " with res, "
                + libPackages.size() + " R packages, " + (System.currentTimeMillis() - t0) + " ms");
    }

    /**
     * Backslashes must be doubled before colons are escaped. In the other order, the backslash
     * added for each colon would be doubled as well.
     */
    static String esc(File f) {
        return f.getAbsolutePath().replace("\\", "\\\\").replace(":", "\\:");
    }

    /**
     * Only an executable file with exactly this name in a PATH folder counts. The first such
     * folder in PATH order wins.
     */
    static String findOnPath(String name, String fallback) {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            File f = new File(dir, name);
            if (f.canExecute()) return f.getPath();
        }
        return fallback;
    }

    /**
     * stdout and stderr are merged and read to the end before waitFor, so a tool that prints a lot
     * cannot block on a full pipe. On failure the whole output goes to stderr, and the exception
     * names only the first six words of the command.
     */
    static void run(List<String> cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(output);
            throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd.subList(0, Math.min(cmd.size(), 6))) + " ...");
        }
        if (!output.isBlank()) System.out.println(output.trim());
    }

    /**
     * These are the nested android.R classes scanned for extras. Each one has a placeholder value
     * form in the switch of makeFrameworkExtras.
     */
    static final String[] VALUE_TYPES = {"attr", "color", "dimen", "string", "id", "integer", "bool", "style", "fraction", "array"};

    /**
     * Builds an APK for package android that declares, under their android.R ids, the public
     * resources of android-all that the framework APK lacks. Names the framework already has come
     * from aapt dump output. The rest come from android.R int constants read by reflection. Each
     * missing name gets a placeholder value in values.xml and its fixed id in public.xml.
     */
    static void makeFrameworkExtras(File framework, File androidAll, File apk, File work) throws Exception {
        // Public names that the given framework-res.apk already has.
        Set<String> have = new java.util.HashSet<>();
        Process p = new ProcessBuilder(findOnPath("aapt", "/usr/bin/aapt"), "dump", "resources", framework.getPath())
                .redirectErrorStream(true).start();
        java.util.regex.Pattern spec = java.util.regex.Pattern.compile(
                "spec resource 0x[0-9a-f]+ android:([a-z]+)/([^:]+): flags=0x([0-9a-f]+)");
        try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                java.util.regex.Matcher m = spec.matcher(line);
                // Only specs whose flags have bit 0x40000000 set are recorded, so flags=0x40000000
                // counts and flags=0x00000000 does not. Dots become underscores so names match
                // android.R fields: style Theme.Material is stored as style/Theme_Material.
                if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) {
                    have.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
                }
            }
        }
        // An empty set also counts as failure. Otherwise a dump that exits with 0 but lists
        // nothing would make every android.R name look missing.
        if (p.waitFor() != 0 || have.isEmpty()) throw new IllegalStateException("aapt dump resources failed on " + framework);
        // Public names of the SDK that Robolectric runs (android.R of android-all).
        StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int added = 0;
        // With a null parent, only bootstrap classes and the android-all jar are visible. This
        // keeps android.R from resolving to some other copy on this tool's own class path.
        try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[] {androidAll.toURI().toURL()}, null)) {
            for (String type : VALUE_TYPES) {
                Class<?> c;
                try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
                // Staged (flagged) resources sit in extra type ids (0xb7...): keep the main type id only.
                Map<Integer, Integer> typeIds = new java.util.HashMap<>();
                for (java.lang.reflect.Field f : c.getFields()) {
                    // The type id is bits 16 to 23 of a resource id, so 0x01020005 gives 0x02.
                    // Counting fields per type id lets the most common one be chosen as the main
                    // type.
                    if (f.getType() == int.class) typeIds.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                }
                // The result is -1 when the class has no int fields, and then no field passes the
                // check below.
                int mainType = typeIds.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(-1);
                for (java.lang.reflect.Field f : c.getFields()) {
                    // Instance fields and fields that are not int carry no resource id.
                    if (f.getType() != int.class || !java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                    if (((f.getInt(null) >> 16) & 0xff) != mainType) continue;
                    String field = f.getName();
                    if (have.contains(type + "/" + field)) continue;
                    // Style fields use underscores where resource names use dots, so
                    // Theme_Material is declared as Theme.Material. The have check above still
                    // uses the field form.
                    String name = type.equals("style") ? field.replace('_', '.') : field;
                    int id = f.getInt(null);
                    // Each missing name gets a placeholder value of its own type. The public entry
                    // below fixes its id.
                    switch (type) {
                        case "attr": values.append("  <attr name=\"").append(name).append("\" />\n"); break;
                        case "color": values.append("  <color name=\"").append(name).append("\">#00000000</color>\n"); break;
                        case "dimen": values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                        case "string": values.append("  <string name=\"").append(name).append("\"></string>\n"); break;
                        case "id": values.append("  <item type=\"id\" name=\"").append(name).append("\" />\n"); break;
                        case "integer": values.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                        case "bool": values.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                        case "style": values.append("  <style name=\"").append(name).append("\" parent=\"\" />\n"); break;
                        case "fraction": values.append("  <fraction name=\"").append(name).append("\">0%</fraction>\n"); break;
                        case "array": values.append("  <array name=\"").append(name).append("\" />\n"); break;
                        // No entry of VALUE_TYPES falls through to default. If one did, continue
                        // would also skip its public entry and the count.
                        default: continue;
                    }
                    // toHexString writes the full id, for example 0x0101056e, so aapt assigns
                    // exactly the id that android.R holds.
                    pub.append("  <public type=\"").append(type).append("\" name=\"").append(name)
                            .append("\" id=\"0x").append(Integer.toHexString(id)).append("\" />\n");
                    added++;
                }
            }
        }
        values.append("</resources>\n");
        pub.append("</resources>\n");
        // work is regenerated from scratch, so files left by an earlier attempt cannot enter the
        // APK.
        deleteTree(work);
        Files.createDirectories(new File(work, "res/values").toPath());
        Files.write(new File(work, "res/values/values.xml").toPath(), values.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(work, "res/values/public.xml").toPath(), pub.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(work, "AndroidManifest.xml").toPath(),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n".getBytes(StandardCharsets.UTF_8));
        // aapt (1) -x gives the package id 0x01 of the framework; aapt2 2.19 refuses that id.
        File tmp = new File(apk.getPath() + ".tmp");
        run(List.of(findOnPath("aapt", "/usr/bin/aapt"), "package", "-f", "-x", "-M", new File(work, "AndroidManifest.xml").getPath(),
                "-S", new File(work, "res").getPath(), "-F", tmp.getPath()));
        Files.move(tmp.toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        System.out.println("[android-resources] framework extras: " + added + " public resources of API "
                + androidAll.getName() + " missing from " + framework.getName());
    }

    // ---- manifest merging (the parts Robolectric and aapt2 use) ----

    static void collectRemoved(Element e, Set<String> removed) {
        // Walks the whole subtree in document order. Elements marked remove that lack android:name
        // are not recorded.
        for (Element c : children(e)) {
            String node = c.getAttributeNS(TOOLS_NS, "node");
            String name = c.getAttributeNS(ANDROID_NS, "name");
            if ("remove".equals(node) && !name.isEmpty()) removed.add(c.getTagName() + "|" + name);
            collectRemoved(c, removed);
        }
    }

    static void mergeNamed(Document doc, Element into, Element libChild, String libPackage, Set<String> removed) {
        String tag = libChild.getTagName();
        String name = libChild.getAttributeNS(ANDROID_NS, "name");
        // A relative name such as .Foo becomes libpkg.Foo, so it can match the app's fully
        // qualified names and the removed keys.
        if (name.startsWith(".")) name = libPackage + name;
        if (!name.isEmpty() && removed.contains(tag + "|" + name)) return;
        Element existing = null;
        for (Element c : children(into)) {
            // Matching is by tag and android:name among direct children only. Unnamed elements
            // never match.
            if (c.getTagName().equals(tag) && !name.isEmpty() && name.equals(c.getAttributeNS(ANDROID_NS, "name"))) {
                existing = c;
                break;
            }
        }
        if (existing == null) {
            // importNode deep-copies the subtree into the app document. The expanded name is
            // written back, so a relative name is not later read against the app package.
            Element copy = (Element) doc.importNode(libChild, true);
            if (!name.isEmpty()) copy.setAttributeNS(ANDROID_NS, "android:name", name);
            into.appendChild(copy);
            return;
        }
        // An app element that is itself marked remove gets nothing merged into it; stripTools
        // drops it later.
        if ("remove".equals(existing.getAttributeNS(TOOLS_NS, "node"))) return;
        for (Element sub : children(libChild)) {
            // When both sides declare the element, only the library's named children are merged,
            // recursively. The library element's own attributes and its unnamed children are
            // dropped.
            if (!sub.getAttributeNS(ANDROID_NS, "name").isEmpty()) mergeNamed(doc, existing, sub, libPackage, removed);
        }
    }

    /**
     * Covers every attribute of every element at any depth; text content is left unchanged.
     */
    static void replacePlaceholders(Node n, String pkg) {
        if (n instanceof Element) {
            NamedNodeMap attrs = n.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr a = (Attr) attrs.item(i);
                if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", pkg));
            }
        }
        NodeList kids = n.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) replacePlaceholders(kids.item(i), pkg);
    }

    /**
     * Children marked remove or removeAll are dropped together with their subtrees. The other
     * children are stripped recursively.
     */
    static void stripTools(Element e) {
        List<Element> drop = new ArrayList<>();
        for (Element c : children(e)) {
            if ("remove".equals(c.getAttributeNS(TOOLS_NS, "node")) || "removeAll".equals(c.getAttributeNS(TOOLS_NS, "node"))) {
                drop.add(c);
            } else {
                stripTools(c);
            }
        }
        for (Element c : drop) e.removeChild(c);
        // NamedNodeMap is live, so attributes are collected first and removed afterwards; removing
        // inside the index loop would skip entries. The xmlns:tools declaration goes too, because
        // its value is the namespace URI itself.
        NamedNodeMap attrs = e.getAttributes();
        List<Attr> toRemove = new ArrayList<>();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (TOOLS_NS.equals(a.getNamespaceURI()) || TOOLS_NS.equals(a.getValue())) toRemove.add(a);
        }
        for (Attr a : toRemove) e.removeAttributeNode(a);
    }

    /**
     * Looks only at direct children and returns null when none has the tag.
     */
    static Element firstChild(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    /**
     * Text, comment and other non-element nodes are skipped. The returned list is a snapshot, so
     * callers may change the DOM while iterating over it.
     */
    static List<Element> children(Element e) {
        List<Element> r = new ArrayList<>();
        NodeList kids = e.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) if (kids.item(i) instanceof Element) r.add((Element) kids.item(i));
        return r;
    }

    // ---- files ----

    static boolean hasFiles(File dir) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(dir.toPath())) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Files.walk visits a folder before its contents, so each target folder exists before files
     * are copied into it. Files already in the target are overwritten.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Files.walk lists a folder before its contents. Reversing the list deletes the contents
     * first, since Files.delete fails on a non-empty folder.
     */
    static void deleteTree(File f) throws IOException {
        if (!f.exists()) return;
        try (java.util.stream.Stream<Path> s = Files.walk(f.toPath())) {
            List<Path> all = new ArrayList<>();
            s.forEach(all::add);
            java.util.Collections.reverse(all);
            for (Path p : all) Files.delete(p);
        }
    }
}
