// Runs in generate-sources (gmavenplus-plugin, which resolves test-scope dependencies first).
//
// 0. The staged build: src/main/java less the paths in build/not-in-build.txt (property not.in.build) is copied to
//    <build dir>/staged-java, which replaces src/main/java as a compile source root; stubs/java and stubs/api/java
//    (the stand-ins) are added as source roots. src/test/java is staged the same way (staged-test-java).
// 1. Every resolved dependency of type "aar" is unpacked once to target/aar/<groupId>/<artifactId>-<version>/.
//    The resolved Artifact object itself is then pointed at the AAR's classes.jar and given a "jar" artifact
//    handler (addedToClasspath = true). Maven 3 resolves a project's dependencies once per build and hands the
//    same Artifact objects to every later mojo, so kotlin-maven-plugin, maven-compiler-plugin (compile and
//    testCompile) and surefire all see classes.jar on their class paths. Jars under an AAR's libs/ are added
//    as extra resolved artifacts.
//    While unpacking, a few aapt2-only forms in the AARs' res/ are rewritten for aapt 1 (sanitizeRes below).
// 2. Debian's aapt (v1) compiles the app's res/ plus every non-test AAR's res/ (as overlays) against the
//    framework-res.apk given and writes the app's R.java, R.txt and the resource APK that Robolectric reads.
//    R classes for every library package that has resources are then written from each AAR's R.txt with the
//    final ids (android.libraryR=rtxt, default), or by aapt itself (android.libraryR=aapt: --extra-packages,
//    a full copy of the app's R per package).
import groovy.xml.XmlSlurper
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

// -Dname=value on the mvn command line wins over <properties> in the pom
def props = new Properties()
props.putAll(project.properties)
props.putAll(session.userProperties)
File buildDir = new File(project.build.directory)
File aarRoot = new File(buildDir, 'aar')
File manifest = new File(props['android.manifest'])
File appRes = new File(props['android.res'])
File assets = new File(props['android.assets'])
File frameworkRes = new File(props['android.framework.res'])
File resourceApk = new File(props['android.resource.apk'])
File rDir = new File(buildDir, 'generated-sources/r')
File symDir = new File(buildDir, 'android')


// ---- 0. staged sources ----
// The same list also holds back the tests under src/test/java at the same relative paths.
def notInBuild = []
File listFile = new File(props['not.in.build'])
if (listFile.exists()) listFile.eachLine('UTF-8') { String l -> l = l.replaceAll(/#.*/, '').trim(); if (l) notInBuild << l }
def left = { String rel -> notInBuild.any { it.endsWith('/') ? rel.startsWith(it) : rel == it } }
def stage = { File from, File to ->
    def wanted = [:]
    if (from.isDirectory()) from.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
        String rel = from.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
        if (!left(rel)) wanted[rel] = f
    }
    if (to.isDirectory()) to.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
        String rel = to.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
        if (!wanted.containsKey(rel)) f.delete()
    }
    wanted.each { String rel, File f ->
        File out = new File(to, rel)
        if (!out.exists() || out.lastModified() != f.lastModified() || out.length() != f.length()) {
            out.parentFile.mkdirs()
            java.nio.file.Files.copy(f.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.COPY_ATTRIBUTES)
        }
    }
    wanted.size()
}
File srcJava = new File(project.basedir, 'src/main/java')
File staged = new File(buildDir, 'staged-java')
int nMain = stage(srcJava, staged)
project.compileSourceRoots.remove(srcJava.path)
project.compileSourceRoots.remove(srcJava.absolutePath)
project.addCompileSourceRoot(staged.path)
['stubs/java', 'stubs/api/java'].each { File d = new File(project.basedir, it); if (d.isDirectory()) project.addCompileSourceRoot(d.path) }
File testJava = new File(project.basedir, 'src/test/java')
File stagedTest = new File(buildDir, 'staged-test-java')
int nTest = stage(testJava, stagedTest)
project.testCompileSourceRoots.remove(testJava.path)
project.testCompileSourceRoots.remove(testJava.absolutePath)
project.addTestCompileSourceRoot(stagedTest.path)
log.info("staged build: ${nMain} source files, ${nTest} test files, ${notInBuild.size()} paths not yet in the build (${listFile})")

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

final String SANITIZER = 'sanitizer-4'   // bump when sanitizeRes changes: AARs are then unpacked again
def unpack = { File zip, File dir ->
    File stamp = new File(dir, '.unpacked')
    if (stamp.exists() && stamp.lastModified() >= zip.lastModified() && stamp.text == zip.path + '\n' + SANITIZER) return false
    dir.deleteDir()
    dir.mkdirs()
    String root = dir.canonicalPath + File.separator
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            File out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(root)) throw new IllegalStateException("bad zip entry ${e.name} in ${zip}")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> z.getInputStream(e).withCloseable { is -> os << is } }
        }
    }
    return true
}

// Debian's aapt is aapt 1: rewrite the aapt2-only forms that these AndroidX / Material AARs use.
//  * <id name="x"/>                      -> <item type="id" name="x"/>   ("Found tag id where item is expected")
//  * <attr name="android:x" format="y"/> -> <attr name="android:x"/>     ("Attribute android:x has already been defined")
//  * <dimen name="x">30%</dimen>         -> <item name="x" type="dimen" format="fraction">30%</item>  ("Fraction types not allowed")
//  * ="@id/x" in layouts etc.            -> ="@+id/x"   (aapt 1 rejects a reference to an id that the same
//                                                        file declares further down: "No resource found")
//  * <macro name="x">v</macro> + @macro/x (material 1.9.0): "Found tag macro where item is expected" -> inlined
//  * res/<type>-...-vNN/ with NN above the API level of the framework-res.apk linked against (29 for Debian's)
//    are deleted: aapt cannot resolve the @android: resources they use (e.g. material 1.6.0's values-v31
//    -> @android:color/system_neutral1_1000). On a newer SDK the default resources are used instead.
int maxResApi = (props['android.maxResApi'] ?: '29') as int
def sanitizeRes = { File resDir ->
    int changed = 0
    resDir.listFiles()?.findAll { it.isDirectory() }?.each { File dir ->
        def m = dir.name =~ /-v(\d+)$/
        if (m.find() && (m.group(1) as int) > maxResApi) { dir.deleteDir(); changed++ }
    }
    // aapt2 <macro name="x">value</macro> (material 1.9+): drop the definitions, inline @macro/x everywhere
    def macros = [:]
    resDir.listFiles()?.findAll { it.isDirectory() && (it.name == 'values' || it.name.startsWith('values-')) }?.each { File vdir ->
        vdir.listFiles()?.findAll { it.name.endsWith('.xml') }?.each { File f ->
            String s = f.getText('UTF-8')
            def m = s =~ /<macro\s+name="([^"]+)"\s*>([^<]*)<\/macro>/
            while (m.find()) macros[m.group(1)] = m.group(2).trim()
            if (macros) { String t = s.replaceAll(/\s*<macro\s+name="[^"]+"\s*>[^<]*<\/macro>/, ''); if (t != s) { f.setText(t, 'UTF-8'); changed++ } }
        }
    }
    if (macros) {
        resDir.eachFileRecurse { File f ->
            if (!f.name.endsWith('.xml')) return
            String s = f.getText('UTF-8')
            String t = s.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, String n -> macros.containsKey(n) ? macros[n] : all }
            if (t != s) { f.setText(t, 'UTF-8'); changed++ }
        }
    }
    resDir.listFiles()?.findAll { it.isDirectory() }?.each { File dir ->
        boolean values = dir.name == 'values' || dir.name.startsWith('values-')
        dir.listFiles()?.findAll { it.name.endsWith('.xml') }?.each { File f ->
            String s = f.getText('UTF-8')
            String t
            if (values) {
                t = s.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                     .replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
                t = t.replaceAll(/<dimen name="([^"]+)">(-?[0-9.]+%p?)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
                t = t.replaceAll(/<attr\b[^>]*\bname="android:[^"]*"[^>]*>/) { String tag ->
                    tag.replaceAll(/\s+format="[^"]*"/, '')
                }
            } else {
                t = s.replace('="@id/', '="@+id/')
            }
            if (t != s) { f.setText(t, 'UTF-8'); changed++ }
        }
    }
    return changed
}

def extraArtifacts = []
def resLibs = []     // [artifact, package, res dir] in resolution order
def rTxtOnly = []   // the same, for libraries whose res/ stay out of aapt
def resSkipGroups = (props['android.resSkipGroups'] ?: '').split(/[:,]/).findAll { it } as Set
int unpacked = 0
project.artifacts.each { a ->
    if (a.type != 'aar') return
    File aar = a.file
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.baseVersion}")
    if (unpack(aar, dir)) {
        unpacked++
        int n = sanitizeRes(new File(dir, 'res'))
        if (n) log.info("aapt1 compat: rewrote or dropped ${n} res file(s)/dir(s) of ${a.id}")
        new File(dir, '.unpacked').text = aar.path + '\n' + SANITIZER
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {   // an AAR with no code: give it an empty jar
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = jarHandler
    File libsDir = new File(dir, 'libs')
    libsDir.listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { File j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}-libs-${j.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        x.file = j
        x.resolved = true
        extraArtifacts << x
    }
    File res = new File(dir, 'res')
    boolean hasRes = res.isDirectory() && res.listFiles().any { it.isDirectory() && it.list().length > 0 }
    if (hasRes && a.scope in ['compile', 'runtime', 'provided', 'system']) {
        if (a.groupId in resSkipGroups) { rTxtOnly << [a, new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text(), res]; return }
        String pkg = new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
        resLibs << [a, pkg, res]
    }
}
if (!extraArtifacts.isEmpty()) {
    def all = new LinkedHashSet(project.artifacts)
    all.addAll(extraArtifacts)
    project.resolvedArtifacts = all
}
log.info("AARs: ${project.artifacts.count { it.type == 'aar' }} on the class path (${unpacked} unpacked now), " +
         "${resLibs.size()} with resources, ${extraArtifacts.size()} jars from libs/")

// ---- R classes of libraries, from R.txt ----
String libraryR = props['android.libraryR'] ?: 'rtxt'
def parseRTxt = { File f ->
    def m = new LinkedHashMap()
    f.eachLine('UTF-8') { String l ->
        def mm = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (mm.matches()) m[mm.group(2) + '/' + mm.group(3)] = [mm.group(1), mm.group(2), mm.group(3), mm.group(4)]
    }
    m
}
// Layouts of the libraries whose res/ stay out of aapt (the support library) name their own widget classes, while the
// AndroidX layouts of the same names name AndroidX classes. Their layouts go in as "support_<name>", and their R
// classes point each layout name at that copy.
File prefixedRes = new File(symDir, 'prefixed-res')
def prefixedPkgs = rTxtOnly.collect { it[1] } as Set
def writePrefixedLayouts = {
    prefixedRes.deleteDir()
    rTxtOnly.each { lib ->
        lib[2].listFiles()?.findAll { it.isDirectory() && (it.name == 'layout' || it.name.startsWith('layout-')) }?.each { File d ->
            d.listFiles()?.findAll { it.name.endsWith('.xml') }?.each { File f ->
                File out = new File(prefixedRes, d.name + '/support_' + f.name)
                out.parentFile.mkdirs()
                out.bytes = f.bytes
            }
        }
    }
}
def writeLibraryRs = { File finalRTxt, List libs, File outDir ->
    def fin = parseRTxt(finalRTxt)
    String appPkg = new XmlSlurper().parse(manifest).@package.text()
    def byPkg = new LinkedHashMap()   // package -> symbol keys (several AARs may share one package)
    libs.each { lib ->
        File rtxt = new File(lib[2].parentFile, 'R.txt')
        def keys = byPkg.computeIfAbsent(lib[1]) { new LinkedHashSet() }
        keys.addAll(rtxt.exists() ? parseRTxt(rtxt).keySet() : fin.keySet())
    }
    int missing = 0
    byPkg.each { String pkg, Set keys ->
        if (pkg == appPkg) return
        def classes = new TreeMap()
        keys.each { k ->
            def v = fin[k]
            if (pkg in prefixedPkgs && k.startsWith('layout/') && fin['layout/support_' + k.substring(7)] != null) {
                v = ['int', 'layout', k.substring(7), fin['layout/support_' + k.substring(7)][3]]
            }
            if (v == null) { missing++; return }
            classes.computeIfAbsent(v[1]) { [] } << v
        }
        File f = new File(outDir, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.withWriter('UTF-8') { w ->
            w << "/* Generated by build/android.groovy from aapt's R.txt: the symbols of this library's R.txt. */\n"
            w << "package ${pkg};\n\npublic final class R {\n    private R() {}\n"
            classes.each { String cls, List syms ->
                w << "    public static final class ${cls} {\n        private ${cls}() {}\n"
                syms.each { v ->
                    if (v[0] == 'int[]') w << "        public static final int[] ${v[2]} = ${v[3]};\n"
                    else w << "        public static final int ${v[2]} = ${v[3]};\n"
                }
                w << "    }\n"
            }
            w << "}\n"
        }
    }
    log.info("R classes for ${byPkg.size()} library packages written from R.txt" + (missing ? " (${missing} library symbols not in the final table, left out)" : ''))
}

// ---- optional: a stub "android" package with the public framework symbols of API 30..35 ----
// android.frameworkStub=auto: every public android.R.<type>.<name> of the android-all jar (the provided
// dependency, API 35) that Debian's API-29 framework-res.apk lacks is declared in a tiny package "android"
// (package id 0x01, aapt -x) at its real id (public.xml), and given to aapt as a second -I. aapt then links
// android:lStar, @android:color/system_neutral1_600 and the like; at run time Robolectric's real SDK-35
// framework supplies them. Attr formats are unknown here, so attrs get a broad non-enum format.
File frameworkStub = null
String stubMode = props['android.frameworkStub'] ?: 'none'
if (stubMode == 'auto') {
    def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
    if (androidAll == null) throw new IllegalStateException('android.frameworkStub=auto needs org.robolectric:android-all as a dependency')
    frameworkStub = new File(symDir, "framework-stub-${androidAll.version}.apk")
    if (!frameworkStub.exists()) {
        long t0 = System.currentTimeMillis()
        def have = [] as Set
        def dump = new ProcessBuilder(['aapt', 'dump', 'resources', frameworkRes.path]).redirectErrorStream(true).start()
        dump.inputStream.eachLine('UTF-8') { String l ->
            def m = l =~ /^\s+spec resource 0x[0-9a-f]+ android:([a-z]+)\/([^:]+):/
            if (m.find()) have << (m.group(1) + '/' + m.group(2).replace('.', '_'))
        }
        dump.waitFor()
        def cl = new URLClassLoader([androidAll.file.toURI().toURL()] as URL[], (ClassLoader) null)
        def fmt = 'reference|string|integer|boolean|color|float|dimension|fraction'
        def lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
        int n = 0
        ['attr', 'id', 'string', 'dimen', 'color', 'bool', 'integer', 'drawable'].each { String t ->
            Class c
            try { c = cl.loadClass('android.R$' + t) } catch (ClassNotFoundException e) { return }
            def fields = c.declaredFields.findAll { java.lang.reflect.Modifier.isStatic(it.modifiers) && it.type == int.class }
            // the type byte that most ids of this class carry; flagged/staged APIs (e.g. attr adServiceTypes
            // = 0x01b7....) carry another one and are left out
            int typeByte = fields.collect { (it.getInt(null) >> 16) & 0xff }.countBy { it }.max { it.value }.key
            fields.each { f ->
                if (have.contains(t + '/' + f.name)) return
                int id = f.getInt(null)
                if (((id >> 16) & 0xff) != typeByte || (id >>> 24) != 0x01) return
                switch (t) {
                    case 'attr': lines << "  <attr name=\"${f.name}\" format=\"${fmt}\"/>"; break
                    case 'id': lines << "  <item type=\"id\" name=\"${f.name}\"/>"; break
                    case 'string': lines << "  <string name=\"${f.name}\"></string>"; break
                    case 'dimen': lines << "  <dimen name=\"${f.name}\">0dp</dimen>"; break
                    case 'color': lines << "  <color name=\"${f.name}\">#00000000</color>"; break
                    case 'bool': lines << "  <bool name=\"${f.name}\">false</bool>"; break
                    case 'integer': lines << "  <integer name=\"${f.name}\">0</integer>"; break
                    case 'drawable': lines << "  <drawable name=\"${f.name}\">#00000000</drawable>"; break
                }
                lines << "  <public type=\"${t}\" name=\"${f.name}\" id=\"0x${Integer.toHexString(id).padLeft(8, '0')}\"/>"
                n++
            }
        }
        lines << '</resources>'
        File stubDir = new File(symDir, 'framework-stub')
        stubDir.deleteDir()
        new File(stubDir, 'res/values').mkdirs()
        new File(stubDir, 'res/values/public.xml').setText(lines.join('\n') + '\n', 'UTF-8')
        new File(stubDir, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
        def pb = new ProcessBuilder(['aapt', 'package', '-f', '-x', '-M', new File(stubDir, 'AndroidManifest.xml').path,
                                     '-S', new File(stubDir, 'res').path, '-F', frameworkStub.path]).redirectErrorStream(true).start()
        String out = pb.inputStream.text
        if (pb.waitFor() != 0) throw new IllegalStateException('aapt (framework stub) failed: ' + out)
        log.info("framework stub: ${n} public symbols of ${androidAll.id} missing from ${frameworkRes.name} -> ${frameworkStub} in ${System.currentTimeMillis() - t0} ms")
    }
}

// ---- aapt ----
// Skip when nothing that feeds aapt is newer than its outputs.
def inputs = [manifest, frameworkRes, new File(project.basedir, 'pom.xml'), new File(project.basedir, 'build/android.groovy')]
if (appRes.isDirectory()) appRes.eachFileRecurse { inputs << it }
if (assets.isDirectory()) assets.eachFileRecurse { inputs << it }
resLibs.each { inputs << new File(it[2].parentFile, '.unpacked') }
File rStamp = new File(symDir, 'aapt.stamp')
String pkgList = resLibs.collect { it[1] }.unique().join(':')
String fingerprint = (resLibs + rTxtOnly).collect { "${it[0].id}" }.join('\n') + '\n' + props['android.ownPackages'] + '\n' + pkgList + '\n' + libraryR + '\n' + stubMode + '\n' + maxResApi
boolean upToDate = rStamp.exists() && resourceApk.exists() && rStamp.text == fingerprint &&
        inputs.every { it.lastModified() <= rStamp.lastModified() }
if (upToDate) {
    log.info('aapt: up to date')
} else {
    rDir.deleteDir(); rDir.mkdirs(); symDir.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
               '-M', manifest.path, '-I', frameworkRes.path,
               *(frameworkStub ? ['-I', frameworkStub.path] : []),
               '-J', rDir.path, '-F', resourceApk.path, '--output-text-symbols', symDir.path]
    if (appRes.isDirectory()) cmd += ['-S', appRes.path]
    writePrefixedLayouts()
    if (prefixedRes.isDirectory()) cmd += ['-S', prefixedRes.path]
    resLibs.each { cmd += ['-S', it[2].path] }
    if (assets.isDirectory()) cmd += ['-A', assets.path]
    // Library R classes: either aapt writes a full copy of the app's R for every library package
    // (--extra-packages; 2.4 MB each here, slow to compile), or (default) they are written below from
    // each AAR's R.txt with the final ids from aapt's R.txt.
    if (pkgList && libraryR == 'aapt') cmd += ['--extra-packages', pkgList]
    String ownPkgs = props['android.ownPackages'] ?: ''
    if (ownPkgs) cmd += ['--extra-packages', ownPkgs]
    new File(symDir, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
    long t0 = System.currentTimeMillis()
    def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    String out = proc.inputStream.text
    int rc = proc.waitFor()
    def shown = out.readLines().findAll { it.trim() && !(frameworkStub && (it.contains('ResTable_typeSpec entry count inconsistent') ||
            it.contains('is beyond type entryCount') || it.contains('is larger than entry count') || it.contains('Package not found for resource #0101'))) }
    if (shown.size() < out.readLines().count { it.trim() }) log.info("aapt: ${out.readLines().count { it.trim() } - shown.size()} warnings caused by the framework stub not shown (see ${symDir}/aapt-output.txt)")
    new File(symDir, 'aapt-output.txt').text = out
    shown.each { rc == 0 ? log.info('aapt: ' + it) : log.error('aapt: ' + it) }
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code ${rc}: see the lines above; command in ${symDir}/aapt-command.txt")
    if (libraryR != 'aapt') writeLibraryRs(new File(symDir, 'R.txt'), resLibs + rTxtOnly, rDir)
    rStamp.text = fingerprint
    log.info("aapt: ${resLibs.size() + 1} resource dirs -> ${resourceApk} and R.java for ${pkgList.count(':') + 2} packages in ${System.currentTimeMillis() - t0} ms")
}
project.addCompileSourceRoot(rDir.path)
