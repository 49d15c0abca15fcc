// Runs at generate-sources (gmavenplus): does for Maven what the Android Gradle plugin would.
// 1. Unpacks each resolved AAR under target/aars and puts its classes.jar on the class paths.
// 2. Links the app's and the libraries' resources with Debian's aapt into target/res.ap_,
//    with R for the app's two packages and, per library package, the symbols of its R.txt.
// 3. Writes Robolectric's test config, which points it at the manifest and the resources.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = new File(project.build.directory)
def root = project.basedir
def aars = new File(base, 'aars')
def gen = new File(base, 'generated-sources/r')
def manifest = new File(root, 'src/main/AndroidManifest.xml')

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'

def libs = []
project.artifacts.findAll { it.file?.name?.endsWith('.aar') }.each { a ->
    def dir = new File(aars, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, '.done').exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { it << zip.getInputStream(e) }
        }
        zip.close()
        // Debian's aapt predates three aapt2-isms that these AARs use.
        def res = new File(dir, 'res')
        if (res.isDirectory()) res.eachFileRecurse { f ->
            if (!f.name.endsWith('.xml')) return
            def text = f.getText('UTF-8')
            def fixed = text
            if (f.parentFile.name.startsWith('values')) {
                fixed = fixed.replaceAll(/<id(\s+name=)/, '<item type="id"$1').replace('</id>', '</item>')
                fixed = fixed.replaceAll(/(<attr)\s+format="[^"]*"(\s+name="android:[^"]*")/, '$1$2')
                fixed = fixed.replaceAll(/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/, '$1')
            } else if (f.parentFile.name.startsWith('layout')) {
                fixed = fixed.replace('"@id/', '"@+id/')
            }
            if (fixed != text) f.write(fixed, 'UTF-8')
        }
        new File(dir, '.done').text = ''
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    a.artifactHandler = jarHandler
    a.file = classes
    libs << dir
}

// aapt: the app's res first (leftmost -S wins), then each library's.
def symbols = new File(base, 'aapt')
symbols.mkdirs()
gen.mkdirs()
def apk = new File(base, 'res.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', project.properties['android.jar'], '-J', gen.path, '-F', apk.path,
           '--extra-packages', 'com.brilazo.tw', '--output-text-symbols', symbols.path,
           '-S', new File(root, 'src/main/res').path]
libs.each { if (new File(it, 'res').isDirectory()) cmd += ['-S', new File(it, 'res').path] }
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(new StringBuilder(), err)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

// Library R classes: each library's own symbols, with the app's ids.
def appIds = [:]
new File(symbols, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m) appIds["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
def byPackage = [:].withDefault { new TreeSet<String>() }
libs.each { dir ->
    def rtxt = new File(dir, 'R.txt')
    def libManifest = new File(dir, 'AndroidManifest.xml')
    if (!rtxt.exists() || !libManifest.exists()) return
    def pkg = (libManifest.text =~ /package="([^"]+)"/)[0][1]
    rtxt.eachLine { line ->
        def m = line =~ /^int(?:\[\])? (\w+) (\w+) /
        if (m) byPackage[pkg] << "${m[0][1]} ${m[0][2]}"
    }
}
byPackage.each { pkg, keys ->
    if (pkg in ['om.tw.downloader', 'com.brilazo.tw']) return
    def types = [:].withDefault { [] }
    keys.each { key ->
        def v = appIds[key]
        if (v == null) return
        def (type, name) = key.split(' ')
        def value = v[0] == 'int[]' ? "{ ${v[1].replaceAll(/[{}]/, '').trim()} }" : v[1]
        types[type] << "    public static final ${v[0]} ${name} = ${value};"
    }
    def out = new File(gen, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    types.each { type, lines -> sb << "  public static final class ${type} {\n" << lines.join('\n') << '\n  }\n' }
    sb << '}\n'
    out.text = sb.toString()
}

project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(root, 'stubs').path)

// Robolectric reads the manifest and resources from this file on the test class path.
def config = new File(base, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
def assets = new File(root, 'src/main/assets')
config.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=om.tw.downloader
"""
