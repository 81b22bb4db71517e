package unnamed;

import java.util.Date;

import net.talralio.ghealthh2_alone.sdk.UserInfo;

/**
 * One body-composition measurement: who stood on the scale, when, and what it read (weight in
 * kg, height in cm, impedance between the feet in ohm).
 */
public class Measurement {

    private final UserInfo user;
    private final Date date;
    private final double weight;
    private final double height;
    private final double impedance;

    public Measurement(UserInfo user, Date date, double weight, double height, double impedance) {
        this.user = user;
        this.date = date;
        this.weight = weight;
        this.height = height;
        this.impedance = impedance;
    }

    public UserInfo getUser() {
        return user;
    }

    public Date getDate() {
        return date;
    }

    public double getWeight() {
        return weight;
    }

    public double getHeight() {
        return height;
    }

    public double getImpedance() {
        return impedance;
    }
}
