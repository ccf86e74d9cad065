package res.attrs;

public abstract class AttrIds {
    public static final int[] ids = {
        0x10100C4, 0x10100EB, 0x10100F1,
        0x7F0401BE, 0x7F0401BF, 0x7F0401C0, 0x7F0401C1,
        0x7F0401C2, 0x7F040260, 0x7F040398,
        0x7F0403D4, 0x7F0403E0
    };
}
