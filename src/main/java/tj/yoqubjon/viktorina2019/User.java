package tj.yoqubjon.viktorina2019;

/**
 * A rating entry; point is kept as text padded with leading zeros, so that it sorts as text.
 */
public class User {

    private String name, district, jins, point;

    /**
     * Firebase's getValue(User.class) needs a no-argument constructor.
     */
    public User() {
    }

    public User(String name, String district, String jins, String point) {
        this.name = name;
        this.district = district;
        this.jins = jins;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getJins() {
        return jins;
    }

    public String getPoint() {
        return point;
    }

    /**
     * The point must stay zero-padded to one width so that text order matches numeric order, e.g.
     * 10 is stored as "00000010".
     */
    public void setPoint(String point) {
        this.point = point;
    }
}
