#!/bin/sh
# Run by Maven (exec-maven-plugin) before compiling. Unpacks the AARs that Maven copied to
# target/aar, puts their classes.jar on the class path (target/classes), and makes the R classes
# and the resource APK that Robolectric loads, with Debian's aapt, from the app's res/ and theirs.
set -e
cd target
res="-S ../src/main/res"
packages=""
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  if [ -d "$dir/res" ]; then
    # Debian's aapt wants <item type="id"/> where newer tools write <id/>.
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $dir/res"
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" \
  -M ../src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_
