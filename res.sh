#!/bin/bash
# Run by pom.xml in target/: unpacks the AARs' classes and res, then aapt makes R and the resource APK.
set -e
basedir=$1
mkdir -p aar classes test-classes tmp generated-sources/r
res=()
pkgs=()
for a in aars/*.aar; do
  n=$(basename "$a" .aar)
  rm -rf "aar/$n"
  mkdir -p "aar/$n"
  (cd "aar/$n" && jar xf "../../$a")
  case $n in monitor-*|espresso-*) out=test-classes ;; *) out=classes ;; esac
  for j in "aar/$n/classes.jar" "aar/$n"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "../$j"); fi
  done
  if [ -d "aar/$n/res" ]; then res+=(-S "aar/$n/res"); fi
  pkgs+=($(grep -o 'package="[^"]*"' "aar/$n/AndroidManifest.xml" | cut -d'"' -f2))
done
rm -rf classes/META-INF test-classes/META-INF
aapt package -f -m --auto-add-overlay -M "$basedir/src/main/AndroidManifest.xml" -S "$basedir/src/main/res" "${res[@]}" \
  -A "$basedir/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --custom-package com.tortetix.nitanstory --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
