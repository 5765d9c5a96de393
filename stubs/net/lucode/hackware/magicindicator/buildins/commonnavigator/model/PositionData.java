// Stands in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator, not served): a title's bounds in the navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
}
