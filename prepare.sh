# Unpacks the AARs that Maven copied to target/aars (classes into target/classes), then links the app's
# resources with every AAR's by Debian's aapt: R for com.bravirel.imageconverter and each AAR package,
# and the resource apk and manifest that Robolectric reads through test_config.properties.
set -e
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r
RES=""; PKGS=""
for f in $T/aars/*.aar; do
  n=$(basename $f .aar); mkdir -p $T/aar-x/$n; unzip -q -o $f -d $T/aar-x/$n
  [ -f $T/aar-x/$n/classes.jar ] && unzip -q -o $T/aar-x/$n/classes.jar -d $T/classes
  for j in $T/aar-x/$n/libs/*.jar; do if [ -f $j ]; then unzip -q -o $j -d $T/classes; fi; done
  # The old support library (UCrop's) is on the class path only: its resources clash with AndroidX's.
  case $n in appcompat-v7-*|support-*|animated-vector-drawable-*) continue;; esac
  # UCrop is built on that library: as Android's jetifier does, its classes and layout are pointed at
  # AndroidX's AppCompat (each new name is as long as the old one, so the class files stay valid).
  if [ ${n%%-*} = ucrop ]; then
    find $T/classes/com/yalantis -name '*.class' -exec env LC_ALL=C sed -i -e 's#android/support/v7/app/#androidx/appcompat/app/#g' \
      -e 's#android/support/v7/widget/Toolbar#androidx/appcompat/widget/Toolbar#g' {} +
    sed -i 's/android\.support\.v7\.widget\.Toolbar/androidx.appcompat.widget.Toolbar/g' $T/aar-x/$n/res/layout/*.xml
  fi
  if [ -d $T/aar-x/$n/res ]; then
    sed -i -E "s#<id name=\"([^\"]*)\"\s*/>#<item type=\"id\" name=\"\1\"/>#g" $T/aar-x/$n/res/values/*.xml 2>/dev/null || true
    RES="$RES -S $T/aar-x/$n/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar-x/$n/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${PKGS#:} -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.bravirel.imageconverter\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
