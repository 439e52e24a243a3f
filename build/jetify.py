"""Converts an AAR built on the pre-AndroidX support library to AndroidX, in place:
class names in each class file's constant pool and in the resource XML files are renamed."""
import os, re, struct, sys

MAP = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/media/", "androidx/exifinterface/media/"),
    ("android/support/v4/content/res/", "androidx/core/content/res/"),
    ("android/support/v4/content/", "androidx/core/content/"),
    ("android/support/v4/graphics/drawable/", "androidx/core/graphics/drawable/"),
    ("android/support/v4/graphics/", "androidx/core/graphics/"),
    ("android/support/v4/util/", "androidx/collection/"),
    ("android/support/v4/view/animation/", "androidx/core/view/animation/"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
    ("android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"),
    ("android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"),
    ("android/support/v7/widget/", "androidx/appcompat/widget/"),
]


def rename(text, sep):
    for old, new in MAP:
        text = text.replace(old.replace("/", sep), new.replace("/", sep))
    return text


def convert_class(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            value = rename(data[i + 3:i + 3 + length].decode("utf-8", "surrogatepass"), "/").encode("utf-8", "surrogatepass")
            out.append(bytes([1]) + struct.pack(">H", len(value)) + value)
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out.append(data[i:i + size])
            i += size
            if tag in (5, 6):
                n += 1
        n += 1
    out.append(data[i:])
    return b"".join(out)


for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        path = os.path.join(root, name)
        if name.endswith(".class"):
            with open(path, "rb") as f:
                data = f.read()
            if b"android/support/" in data:
                with open(path, "wb") as f:
                    f.write(convert_class(data))
        elif name.endswith(".xml"):
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if "android.support." in text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(rename(text, "."))
