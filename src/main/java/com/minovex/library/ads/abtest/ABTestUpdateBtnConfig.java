/*
 * Adds a button colour and a shine flag to the ad layout config and exposes them through getters;
 * toString appends them to the parent's text.
 */
package com.minovex.library.ads.abtest;

public abstract class ABTestUpdateBtnConfig extends AbsABTestADConfig
{
    private String buttonColor;
    private boolean buttonShine;

    public String getButtonColor()
    {
        return buttonColor;
    }

    public boolean isButtonShine()
    {
        return buttonShine;
    }

    @Override public String toString()
    {
        return super.toString() + " ABTestUpdateBtnConfig{" +
                "buttonColor='" + buttonColor + '\'' +
                ", buttonShine=" + buttonShine +
                '}';
    }
}
