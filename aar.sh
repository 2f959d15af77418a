#!/bin/sh
# Called by the build with the path of every AAR it resolved: puts their classes into
# target/classes and generates R for the app and each library with Debian's aapt.
set -e
rm -rf target/aar target/gen
mkdir -p target/aar target/gen target/classes
res= packages=
for aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    # aapt 1 does not know the <id name=".."/> shorthand of newer AARs.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id /<item type="id" /g' {} +
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/gen -F target/app.ap_ --extra-packages "${packages#:}"
