/*
 * Holds five plain settings values: one on/off flag, two amounts and two more flags. The
 * five-argument constructor sets them all at once. The no-argument constructor keeps the field
 * defaults, and the setters then change values one at a time. The getters read the values back,
 * and no value is checked or limited.
 */
package me.Solvelio.ZeeSlag.Settings;

public class ZeeSlagSettingsiConomy {

    private boolean Enabled = true;
    
    /**
     * Both amounts start at 0, so a settings object built with the no-argument constructor holds
     * zero for each until a setter runs.
     */
    private double MustPay = 0;
    private double GetWhenWin = 0;

    private boolean PayToPlayAlone = true;
    private boolean PayToPlayTogether = true;
    
    public ZeeSlagSettingsiConomy(boolean Enabled, double MustPay, double GetWhenWin, boolean PayToPlayAlone, boolean PayToPlayTogether) {
        this.Enabled = Enabled;

        this.MustPay = MustPay;
        this.GetWhenWin = GetWhenWin;
        
        this.PayToPlayAlone = PayToPlayAlone;
        this.PayToPlayTogether = PayToPlayTogether;
    }
    
    /**
     * Leaves every field at its declared default: the three flags true and the two amounts 0.
     */
    public ZeeSlagSettingsiConomy() {}

    public void setEnabled(boolean Enabled) { this.Enabled = Enabled; }
    public void setMustPay(double MustPay) { this.MustPay = MustPay; }
    public void setGetWhenWin(double GetWhenWin) { this.GetWhenWin = GetWhenWin; }
    public void setPayToPlayAlone(boolean PayToPlayAlone) { this.PayToPlayAlone = PayToPlayAlone; }
    public void setPayToPlayTogether(boolean PayToPlayTogether) { this.PayToPlayTogether = PayToPlayTogether; }
    
    public boolean getEnabled() { return this.Enabled; }
    /**
     * Returns the stored amount exactly as set, so a negative amount passed in comes back
     * negative.
     */
    public double getMustPay() { return this.MustPay; }
    public double getGetWhenWin() { return this.GetWhenWin; }
    public boolean getPayToPlayAlone() { return this.PayToPlayAlone; }
    public boolean getPayToPlayTogether() { return this.PayToPlayTogether; }
}
