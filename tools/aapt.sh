#!/bin/sh
# Unpacks the androidx/Glide AARs (classes into target/classes) and has aapt make R and the
# resource package that Robolectric loads. Run by Maven at generate-sources.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar
RES=''; PKGS=''
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar)
  rm -rf $d; mkdir -p $d
  (cd $d && jar xf ../../../$a)
  if [ -f $d/classes.jar ]; then (cd $T/classes && jar xf ../../$d/classes.jar); fi
  if [ -d $d/res ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  if [ -n "$p" ]; then PKGS="$PKGS:$p"; fi
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay --extra-packages ${PKGS#:} \
  -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
