/*
 * Sorts public orders newest activity first. An order's activity time is the later of its
 * execution time and its last comment time. Ties fall back to placement time, also newest first.
 */
package tasty.follow.model;

import java.util.Comparator;

public class PublicOrderComparator implements Comparator<PublicOrder> {
    public PublicOrderComparator() { }
    @Override public int compare(PublicOrder p1, PublicOrder p2) {
        long p1Max = getMaxTimeForOrder(p1);
        long p2Max = getMaxTimeForOrder(p2);

        // The arguments are swapped to give descending order. executedAt and placedAt must be
        // non-null.
        int result = Long.valueOf(p2Max).compareTo(p1Max);
        return result == 0 ? p2.getPlacedAt().compareTo(p1.getPlacedAt()) : result;
    }

    private long getMaxTimeForOrder(PublicOrder order) {
        if (null == order.getLastCommentPostedAt()) {
            return order.getExecutedAt().getTime();
        }
        else {
            return Math.max(order.getExecutedAt().getTime(), order.getLastCommentPostedAt().getTime());
        }
    }
}
