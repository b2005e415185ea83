#!/usr/bin/env python3
"""Run by Maven in generate-sources: unpacks the copied AARs onto the class path, compiles the
app's resources with theirs by aapt into R classes and one resource apk, and tells Robolectric
where those are."""
import glob
import os
import re
import subprocess
import sys
import zipfile

target = sys.argv[1]
base = os.path.dirname(os.path.abspath(__file__))
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
classes = os.path.join(target, "classes")
generated = os.path.join(target, "generated-sources/r")
resource_apk = os.path.join(target, "resources.ap_")

args = ["-S", os.path.join(base, "src/main/res")]
packages = []
for aar in sorted(glob.glob(os.path.join(target, "aars/*.aar"))):
    out = os.path.join(target, "aar", os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in glob.glob(os.path.join(out, "classes.jar")) + glob.glob(os.path.join(out, "libs/*.jar")):
        with zipfile.ZipFile(jar) as z:
            z.extractall(classes, [n for n in z.namelist() if n.endswith(".class")])
    for kind, flag in (("res", "-S"), ("assets", "-A")):
        if os.path.isdir(os.path.join(out, kind)) and os.listdir(os.path.join(out, kind)):
            args += [flag, os.path.join(out, kind)]
    with open(os.path.join(out, "AndroidManifest.xml")) as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

os.makedirs(generated, exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest] + args
               + ["--extra-packages", ":".join(packages),
                  "-I", "/usr/share/android-framework-res/framework-res.apk",
                  "-J", generated, "-F", resource_apk], check=True)

config = os.path.join(target, "test-classes/com/android/tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
            % (manifest, resource_apk, "ru.dalmera.smokingcessation"))
