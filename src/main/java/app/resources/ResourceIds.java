/*
 * Holds twenty-two public int arrays of resource ids. Each is sorted in ascending order, so the
 * 1684xxxx values always come before the 2130903xxx values. Several arrays share entries. Only the
 * references are final: any code can overwrite an element, and every user of the class sees the
 * change.
 */
package app.resources;

/**
 * Styleable attribute id arrays.
 */
@SuppressWarnings("all")
public abstract class ResourceIds {
    /**
     * 29 entries, from 2130903097 at index 0 to 2130903407 at index 28. Inserting a value shifts
     * the index of every later entry, which any code reading by position would see.
     */
    public static final int[] attrSetA = new int[] {
        2130903097, 2130903098, 2130903099, 2130903138,
        2130903139, 2130903140, 2130903141, 2130903142,
        2130903143, 2130903146, 2130903159, 2130903160,
        2130903183, 2130903219, 2130903220, 2130903221,
        2130903222, 2130903223, 2130903230, 2130903235,
        2130903264, 2130903275, 2130903292, 2130903308,
        2130903309, 2130903359, 2130903362, 2130903398,
        2130903407
    };
    /**
     * A one-element array whose only valid index is 0; attrSetC and attrSetH have the same shape.
     */
    public static final int[] attrSetB = new int[] {
        16842931
    };
    public static final int[] attrSetC = new int[] {
        16843071
    };
    /**
     * Six entries, five of them also in attrSetA; 2130903122 is the one that is not.
     */
    public static final int[] attrSetD = new int[] {
        2130903097, 2130903098, 2130903122, 2130903219,
        2130903362, 2130903407
    };
    public static final int[] attrSetE = new int[] {
        16843033, 2130903352, 2130903396, 2130903397
    };
    public static final int[] attrSetF = new int[] {
        16842804, 16843117, 16843118, 16843119,
        16843120, 16843666, 16843667
    };
    /**
     * 21 entries: one 1684xxxx value at index 0, then 20 values from 2130903092 upward.
     */
    public static final int[] attrSetG = new int[] {
        16842804, 2130903092, 2130903093, 2130903094,
        2130903095, 2130903096, 2130903166, 2130903167,
        2130903168, 2130903169, 2130903171, 2130903172,
        2130903173, 2130903174, 2130903202, 2130903204,
        2130903214, 2130903239, 2130903248, 2130903376,
        2130903387
    };
    public static final int[] attrSetH = new int[] {
        2130903084
    };
    public static final int[] attrSetI = new int[] {
        16842927, 16842948, 16843046, 16843047,
        16843048, 2130903160, 2130903162, 2130903269,
        2130903334
    };
    public static final int[] attrSetJ = new int[] {
        16842931, 16842996, 16842997, 16843137
    };
    public static final int[] attrSetK = new int[] {
        16843436, 16843437
    };
    public static final int[] attrSetL = new int[] {
        16842766, 16842960, 16843156, 16843230,
        16843231, 16843232
    };
    /**
     * 23 entries: 13 values from 16842754 to 16843375, then 10 from 2130903053 to 2130903412.
     */
    public static final int[] attrSetM = new int[] {
        16842754, 16842766, 16842960, 16843014,
        16843156, 16843230, 16843231, 16843233,
        16843234, 16843235, 16843236, 16843237,
        16843375, 2130903053, 2130903071, 2130903072,
        2130903086, 2130903137, 2130903225, 2130903226,
        2130903278, 2130903333, 2130903412
    };
    public static final int[] attrSetN = new int[] {
        16842926, 16843052, 16843053, 16843054,
        16843055, 16843056, 16843057, 2130903306,
        2130903357
    };
    public static final int[] attrSetO = new int[] {
        16843126, 16843465, 2130903281
    };
    public static final int[] attrSetP = new int[] {
        2130903282, 2130903285
    };
    public static final int[] attrSetQ = new int[] {
        16842970, 16843039, 16843296, 16843364,
        2130903121, 2130903136, 2130903147, 2130903218,
        2130903227, 2130903240, 2130903310, 2130903311,
        2130903320, 2130903321, 2130903358, 2130903363,
        2130903420
    };
    public static final int[] attrSetR = new int[] {
        16843044, 16843045, 16843074, 2130903336,
        2130903351, 2130903367, 2130903368, 2130903372,
        2130903390, 2130903391, 2130903392, 2130903413,
        2130903414, 2130903415
    };
    /**
     * 16 entries. The last four, 2130903204, 2130903214, 2130903376 and 2130903387, also appear in
     * attrSetG.
     */
    public static final int[] attrSetS = new int[] {
        16842901, 16842902, 16842903, 16842904,
        16842906, 16842907, 16843105, 16843106,
        16843107, 16843108, 16843692, 16844165,
        2130903204, 2130903214, 2130903376, 2130903387
    };
    /**
     * 30 entries, the longest array. It shares 2130903138 to 2130903143, 2130903264, 2130903292,
     * 2130903359 and 2130903398 with attrSetA.
     */
    public static final int[] attrSetT = new int[] {
        16842927, 16843072, 2130903110, 2130903123,
        2130903124, 2130903138, 2130903139, 2130903140,
        2130903141, 2130903142, 2130903143, 2130903264,
        2130903265, 2130903266, 2130903270, 2130903273,
        2130903274, 2130903292, 2130903359, 2130903360,
        2130903361, 2130903398, 2130903399, 2130903400,
        2130903401, 2130903402, 2130903403, 2130903404,
        2130903405, 2130903406
    };
    public static final int[] attrSetU = new int[] {
        16842964, 2130903100, 2130903101
    };
    /**
     * Three entries in ascending order, like every other array here. Any edit must keep that
     * order.
     */
    public static final int[] attrSetV = new int[] {
        16842960, 16842994, 16842995
    };
}
