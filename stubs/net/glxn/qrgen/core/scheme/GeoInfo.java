// Stand-in for net.glxn.qrgen.core.scheme.GeoInfo (QRGen core's schemes; the served core 2.0
// lacks this package): a geo: URI of the given points, e.g. geo:48.14,17.10.
package net.glxn.qrgen.core.scheme;

import java.util.ArrayList;
import java.util.List;

public class GeoInfo {

    private List<String> points = new ArrayList<String>();

    public List<String> getPoints() {
        return points;
    }

    public void setPoints(List<String> points) {
        this.points = points;
    }

    public String generateString() {
        StringBuilder sb = new StringBuilder("geo:");
        for (int i = 0; i < points.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(points.get(i));
        }
        return sb.toString();
    }
}
