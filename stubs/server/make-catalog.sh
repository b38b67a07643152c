#!/bin/bash
# Makes a sample catalog for StandInServer.java in <dir>: catalog.tsv, solid-colour PNG icons and
# thumbnails, small 'original' preview videos and 720x1280 black-screen templates (black with a
# moving white box, sine audio, as long as their "second"). Needs ffmpeg.
# Usage: stubs/server/make-catalog.sh <dir>
set -e
dir=$1
[ -n "$dir" ] || { echo "usage: $0 <dir>" >&2; exit 1; }
mkdir -p "$dir"
cd "$dir"
ff() { ffmpeg -loglevel error -y "$@"; }
enc="-c:v libx264 -preset ultrafast -crf 40 -pix_fmt yuv420p -r 15 -c:a aac -b:a 24k -shortest -movflags +faststart"

cat > catalog.tsv <<'EOF'
# StandInServer catalog, tab-separated. Lines:
# key	<security key>
# notice	<message>	<url>	<true if app update>
# category	<id>	<name>	<icon file>
# video	<id>	<category id>	<title>	<original video>	<black-screen video>	<thumbnail>	<song name>	<music partner>	<img count>	<second>	<created_at>	<is_view>	<is_download>	[<overlay image>]
key	stand-in-security-key
# notice	A new version is available.	https://example.com/app	true
EOF

colours=(0xE57373 0x64B5F6 0x81C784 0xFFB74D 0xBA68C8 0x4DB6AC)
names=(Love Sad Friendship)
counts=(6 3 3)
id=0
for c in 0 1 2; do
    cat_id=$((c + 1))
    ff -f lavfi -i "color=c=${colours[$c]}:s=128x128" -frames:v 1 "icon_$cat_id.png"
    printf 'category\t%s\t%s\t%s\n' $cat_id "${names[$c]}" "icon_$cat_id.png" >> catalog.tsv
    for n in $(seq 1 ${counts[$c]}); do
        id=$((id + 1))
        colour=${colours[$((id % 6))]}
        second=$((4 + id % 3))
        ff -f lavfi -i "color=c=$colour:s=320x568" -frames:v 1 "thumb_$id.png"
        ff -f lavfi -i "color=c=$colour:s=360x640:d=3" -f lavfi -i "color=c=white:s=80x80" \
            -f lavfi -i "sine=frequency=$((300 + id * 40)):duration=3" \
            -filter_complex "[0][1]overlay=x='(W-w)*t/3':y=(H-h)/2:shortest=1" $enc "original_$id.mp4"
        ff -f lavfi -i "color=c=black:s=720x1280:d=$second" -f lavfi -i "color=c=white:s=200x200" \
            -f lavfi -i "sine=frequency=$((440 + id * 20)):duration=$second" \
            -filter_complex "[0][1]overlay=x=(W-w)/2:y='(H-h)*t/$second':shortest=1" $enc "black_$id.mp4"
        printf 'video\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\n' $id $cat_id "${names[$c]} Status $n" \
            "original_$id.mp4" "black_$id.mp4" "thumb_$id.png" "Song $id" "Partner $id" $((3 + id % 3)) $second \
            "2021-03-$(printf %02d $id) 10:00:00" $(((id * 37) % 100)) $(((id * 11) % 20)) >> catalog.tsv
    done
done
echo "catalog written to $dir"
