# Writes src/main/assets/databases/abcd.db: tables of 9 PNG transition masks (opaque = next photo).
import os
import sqlite3
import struct
import zlib

W, H = 720, 1280
STEPS = 9
OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "databases", "abcd.db")


def rows_all(spans):
    return [spans] * H


def rows_where(test):
    return [[(0, W)] if test(y) else [] for y in range(H)]


# Each shape maps t in [0, 1] to the opaque spans [x0, x1) of every row; t = 1 covers the frame.
def left_to_right(t):
    return rows_all([(0, round(t * W))])


def right_to_left(t):
    return rows_all([(W - round(t * W), W)])


def top_to_bottom(t):
    return rows_where(lambda y: y < round(t * H))


def bottom_to_top(t):
    return rows_where(lambda y: y >= H - round(t * H))


def centre_box(t):
    hw, hh = round(t * W / 2), round(t * H / 2)
    return [[(W // 2 - hw, W // 2 + hw)] if abs(y + 0.5 - H / 2) < hh else [] for y in range(H)]


def diagonal_down(t):
    return [[(0, max(0, min(W, round(W * (2 * t - y / H)))))] for y in range(H)]


def diagonal_up(t):
    return [[(W - max(0, min(W, round(W * (2 * t - y / H)))), W)] for y in range(H)]


def horizontal_blinds(t):
    band = H // 10
    return rows_where(lambda y: y % band < round(t * band))


def vertical_blinds(t):
    band = W // 10
    return rows_all([(b * band, b * band + round(t * band)) for b in range(10)])


def circle(t):
    r2 = (t * ((W / 2) ** 2 + (H / 2) ** 2) ** 0.5) ** 2
    rows = []
    for y in range(H):
        d2 = r2 - (y + 0.5 - H / 2) ** 2
        hw = round(d2 ** 0.5) if d2 > 0 else 0
        rows.append([(max(0, W // 2 - hw), min(W, W // 2 + hw))])
    return rows


def centre_band_rows(t):
    hh = round(t * H / 2)
    return rows_where(lambda y: H // 2 - hh <= y < H // 2 + hh)


def centre_band_columns(t):
    hw = round(t * W / 2)
    return rows_all([(W // 2 - hw, W // 2 + hw)])


def frame_closing(t):
    hw, hh = round((1 - t) * W / 2), round((1 - t) * H / 2)
    return [[(0, W // 2 - hw), (W // 2 + hw, W)] if H // 2 - hh <= y < H // 2 + hh else [(0, W)]
            for y in range(H)]


def sides_closing(t):
    hw = round(t * W / 2)
    return rows_all([(0, hw), (W - hw, W)])


def top_bottom_closing(t):
    hh = round(t * H / 2)
    return rows_where(lambda y: y < hh or y >= H - hh)


EFFECTS = {
    "effect1": left_to_right,
    "effect2": right_to_left,
    "effect3": top_to_bottom,
    "effect4": bottom_to_top,
    "effect5": centre_box,
    "effect6": diagonal_down,
    "effect7": horizontal_blinds,
    "effect8": vertical_blinds,
    "effect9": circle,
    "effect10": centre_band_rows,
    "effect12": centre_band_columns,
    "effect13": diagonal_up,
    "effect14": frame_closing,
    "effect15": sides_closing,
    "effect16": top_bottom_closing,
}


def coverage(rows):
    return sum(x1 - x0 for spans in rows for x0, x1 in spans if x1 > x0) / (W * H)


def rows_for(shape, target):
    """Finds the t whose mask covers the target share of the frame."""
    if target >= 1:
        return shape(1.0)
    lo, hi = 0.0, 1.0
    for _ in range(30):
        mid = (lo + hi) / 2
        if coverage(shape(mid)) < target:
            lo = mid
        else:
            hi = mid
    return shape(hi)


def png(rows):
    cache = {}
    raw = bytearray()
    for spans in rows:
        key = tuple(spans)
        if key not in cache:
            line = bytearray(1 + W * 4)
            for x0, x1 in spans:
                if x1 > x0:
                    line[1 + x0 * 4:1 + x1 * 4] = b"\xff" * ((x1 - x0) * 4)
            cache[key] = bytes(line)
        raw += cache[key]

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", W, H, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(bytes(raw), 9))
            + chunk(b"IEND", b""))


def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES (?)", ("en_US",))
    for name, shape in EFFECTS.items():
        db.execute("CREATE TABLE %s (_id INTEGER PRIMARY KEY, images BLOB)" % name)
        for k in range(1, STEPS + 1):
            db.execute("INSERT INTO %s (images) VALUES (?)" % name,
                       (png(rows_for(shape, k / STEPS)),))
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    main()
