package common;

import app.avatar2.PartImage;

import java.util.Comparator;

/**
 * Orders a part's images by their group, the order in which they are drawn.
 */
public final class PartOrderComparator implements Comparator<PartImage> {
    public final int id;

    public PartOrderComparator(int id) {
        this.id = id;
    }

    @Override
    public int compare(PartImage a, PartImage b) {
        return Integer.compare(a.group, b.group);
    }
}
