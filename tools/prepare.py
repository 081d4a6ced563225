#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

1. Copies src/main/java, less the pom's left-out list, to target/src/main (both compilers read that copy).
2. Unpacks every AAR (copied by maven-dependency-plugin to target/aarfiles) to target/aar/<name>, and its classes into
   target/classes, so that they are on the compile and test class path.
3. Compiles src/main/res with every AAR's res by Debian's aapt into R.java (app package plus the extra
   packages the code imports R from) and the resource APK that Robolectric loads (test_config.properties).
   aapt 10 can't read three things in AndroidX res; a copy of each AAR's res is rewritten for it:
   <id name=..> tags, <attr format=.. name="android:.."> and forward @id/ references. android:lStar is
   not in framework-res (API 29): it is dropped from the styleable, and its R index is aliased.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = sys.argv[1]
LEFT_OUT = [l.strip() for l in (sys.argv[2] if len(sys.argv) > 2 else "").splitlines() if l.strip()]
# paths brought in for a trial build although the list still leaves them out (-Dinclude.also=a,b/)
ALSO = [l.strip() for l in (sys.argv[3] if len(sys.argv) > 3 else "").replace(",", "\n").splitlines() if l.strip()]
SRC = os.path.join(ROOT, "src/main/java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
EXTRA = ["com.galmelor.poslib", "app", "org.railwaymen.galmelor"]


def left_out(rel):
    if any(rel == p or (p.endswith("/") and rel.startswith(p)) for p in ALSO):
        return False
    return any(rel == p or (p.endswith("/") and rel.startswith(p)) for p in LEFT_OUT)


def sync_sources():
    dest = os.path.join(TARGET, "src/main")
    wanted = set()
    for d, _, files in os.walk(SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), SRC)
            if left_out(rel):
                continue
            wanted.add(rel)
            s, t = os.path.join(SRC, rel), os.path.join(dest, rel)
            if not os.path.exists(t) or os.path.getmtime(t) != os.path.getmtime(s):
                os.makedirs(os.path.dirname(t), exist_ok=True)
                shutil.copy2(s, t)
    for d, _, files in os.walk(dest):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), dest)
            if rel not in wanted:
                os.remove(os.path.join(d, f))
    print(f"prepare: {len(wanted)} source files in the build, {len(LEFT_OUT)} left-out entries")


def aars():
    base, files = os.path.join(TARGET, "aar"), os.path.join(TARGET, "aarfiles")
    for n in os.listdir(files):
        d = os.path.join(base, n[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(os.path.join(files, n)) as z:
                z.extractall(d)
    return sorted(os.path.join(base, n) for n in os.listdir(base))


def unpack_classes():
    out = os.path.join(TARGET, "classes")
    stamp = os.path.join(TARGET, "aar-classes.stamp")
    names = "\n".join(aars())
    if os.path.exists(stamp) and open(stamp).read() == names:
        return
    os.makedirs(out, exist_ok=True)
    for a in aars():
        jars = [os.path.join(a, "classes.jar")]
        libs = os.path.join(a, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    for n in z.namelist():
                        if n.endswith((".class", ".kotlin_module")) or n.startswith("META-INF/services/"):
                            z.extract(n, out)
    open(stamp, "w").write(names)


def rewrite_res(src, dst):
    for d, _, files in os.walk(src):
        for f in files:
            s = os.path.join(d, f)
            t = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(t), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copyfile(s, t)
                continue
            text = open(s, encoding="utf-8").read()
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
            text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
            text = text.replace('<attr name="android:lStar"/>', "")
            text = re.sub(r'\sandroid:lStar="[^"]*"', "", text)
            if "/layout" in d:
                text = text.replace('"@id/', '"@+id/')
            open(t, "w", encoding="utf-8").write(text)


def digest(paths):
    h = hashlib.sha1()
    for p in paths:
        for d, _, files in sorted(os.walk(p)):
            for f in sorted(files):
                q = os.path.join(d, f)
                h.update(q.encode())
                h.update(str(os.path.getmtime(q)).encode())
    return h.hexdigest()


def run_aapt():
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    res = os.path.join(ROOT, "src/main/res")
    assets = os.path.join(ROOT, "src/main/assets")
    gen = os.path.join(TARGET, "generated-sources/r")
    apk = os.path.join(TARGET, "resources.ap_")
    stamp = os.path.join(TARGET, "aapt.stamp")
    key = digest([res, assets] + [manifest] * 0) + str(os.path.getmtime(manifest))
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.exists(apk):
        return
    resdirs, packages = [], list(EXTRA)
    fixed = os.path.join(TARGET, "aar-res")
    for a in aars():
        m = os.path.join(a, "AndroidManifest.xml")
        if os.path.exists(m):
            p = re.search(r'package="([^"]+)"', open(m, encoding="utf-8").read())
            if p and p.group(1) not in packages:
                packages.append(p.group(1))
        if os.path.isdir(os.path.join(a, "res")) and os.listdir(os.path.join(a, "res")):
            dst = os.path.join(fixed, os.path.basename(a))
            if not os.path.isdir(dst):
                rewrite_res(os.path.join(a, "res"), dst)
            resdirs.append(dst)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK, "-J", gen, "-F", apk, "--extra-packages", ":".join(packages), "-S", res]
    for r in resdirs:
        cmd += ["-S", r]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr)
        sys.exit("prepare: aapt failed")
    for d, _, files in os.walk(gen):
        for f in files:
            if f == "R.java":
                p = os.path.join(d, f)
                t = open(p, encoding="utf-8").read()
                t = re.sub(r"(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)",
                           r"\1 public static final int ColorStateListItem_android_lStar=\2;", t)
                open(p, "w", encoding="utf-8").write(t)
    open(stamp, "w").write(key)
    print(f"prepare: aapt made R for {len(packages) + 1} packages")


def write_test_config():
    """Tells Robolectric where the manifest, resource APK and assets are."""
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    assets = os.path.join(ROOT, "src/main/assets")
    apk = os.path.join(TARGET, "resources.ap_")
    props = os.path.join(TARGET, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n")
        if os.path.isdir(assets):
            f.write(f"android_merged_assets={assets}\n")
        f.write("android_custom_package=com.galmelor.posfiscal\n")


sync_sources()
unpack_classes()
run_aapt()
write_test_config()
