#!/usr/bin/env bash
# Builds the app's resource package with Debian's aapt, every resource pinned to the id that the committed
# R.java gives it, and fails when aapt's R disagrees with R.java (a resource R.java lacks, or another id).
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
RJAVA=src/main/java/com/example/insai/R.java
OUT=target/aapt
rm -rf "$OUT"; mkdir -p "$OUT/probe" "$OUT/gen"

# 1. a throw-away package lists the resources that exist, with their real names
aapt package -f -M "$MANIFEST" -S src/main/res -I "$FRAMEWORK" -F "$OUT/probe/probe.ap_"
aapt dump resources "$OUT/probe/probe.ap_" \
  | perl -ne 'print "$1 $2\n" if /spec resource 0x\S+ [\w.]+:(\w+)\/(\S+?):/' > "$OUT/existing.txt"

# 2. a copy of res gets a <public> pin for each of them at R.java's value
cp -r src/main/res "$OUT/res"
perl -e '
  my ($rjava, $existing, $res) = @ARGV;
  my (%id, $class);
  open my $r, "<", $rjava or die;
  while (<$r>) {
    $class = $1 if /static final class (\w+)/;
    $id{"$class/$1"} = $2 if /public static final int (\w+) = (\d+);/;
  }
  my %defined;   # ids that a values file defines already
  for my $f (glob("$res/values*/*.xml")) {
    open my $v, "<", $f or die; local $/; my $x = <$v>;
    $defined{$1} = 1 while $x =~ /<item\s[^>]*type="id"[^>]*name="([^"]+)"/g;
    $defined{$1} = 1 while $x =~ /<item\s[^>]*name="([^"]+)"[^>]*type="id"/g;
  }
  open my $e, "<", $existing or die;
  print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n";
  while (<$e>) {
    my ($type, $name) = split;
    (my $field = $name) =~ tr/./_/;
    my $v = $id{"$type/$field"};
    die "R.java has no $type.$field: give the resource a name that R.java lists\n" unless defined $v;
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $type, $name, $v;
    print "  <item type=\"id\" name=\"$name\"/>\n" if $type eq "id" && !$defined{$name};
  }
  print "</resources>\n";
' "$RJAVA" "$OUT/existing.txt" "$OUT/res" > "$OUT/res/values/zz_public_pins.xml"

# 3. the package Robolectric loads: resources, assets, manifest
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -M "$MANIFEST" -S "$OUT/res" "${ASSETS[@]}" -I "$FRAMEWORK" -J "$OUT/gen" -F "$OUT/resources.ap_"

# 4. every field of aapt's R must equal R.java's
perl -e '
  my ($mine, $theirs) = @ARGV;
  sub fields {
    my ($file) = @_; my (%f, %attr, $class);
    open my $h, "<", $file or die; local $/; my $src = <$h>;
    while ($src =~ /static final class (\w+)\s*\{(.*?)\n\s*\}/sg) {
      my ($c, $body) = ($1, $2);
      while ($body =~ /public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);/g) {
        my ($n, $v) = ($1, $2);
        $f{"$c.$n"} = $v =~ /^0x/ ? hex($v) : $v;
        $attr{$n} = $f{"$c.$n"} if $c eq "attr";
      }
      while ($body =~ /public static final int\[\] (\w+)\s*=\s*\{(.*?)\};/sg) {
        my ($n, $list) = ($1, $2);
        my @v = map { s/^\s+|\s+$//g; /^R\.attr\.(\w+)$/ ? $attr{$1} : /^0x/ ? hex($_) : $_ } grep { /\S/ } split /,/, $list;
        $f{"$c.$n"} = join ",", map { defined $_ ? $_ : "?" } @v;
      }
    }
    return \%f;
  }
  my ($m, $t) = (fields($mine), fields($theirs));
  my $bad = 0;
  for my $k (sort keys %$t) {
    next if defined $m->{$k} && $m->{$k} eq $t->{$k};
    print STDERR "R mismatch: $k is ", $t->{$k}, " in aapt R, ", ($m->{$k} // "absent"), " in R.java\n"; $bad++;
  }
  exit($bad ? 1 : 0);
' "$RJAVA" "$(find "$OUT/gen" -name R.java | head -1)"
echo "aapt: $(wc -l < "$OUT/existing.txt") resources pinned to R.java, package $OUT/resources.ap_"
