/*
 * Holds one player's counts of scoring cards and combinations and turns them into points. Each
 * setter stores a raw count, and each getter turns a count into points either by indexing a fixed
 * table or by multiplying by a flat rate. updateUserMaalPoints adds every category into a stored
 * total, which getUserMaalPoints and logPoints read back. The setters do not refresh that total,
 * so it must be recomputed after the counts change.
 */
package app.cards;

import analytics.GameUtils;

public class PointUser
{
    private int marriageInHand = 0;
    private int marriageOnFloor = 0;
    private int tunnelaOfJhiplu = 0;
    private int tunnelaOfPoplu = 0;
    private int tunnelaOfAlter = 0;
    private int tunnelaOfSimpleCard = 0;
    private int tunnelaOfOrdinaryJoker = 0;
    private int tipluInHand = 0;
    private int popluInHand = 0;
    private int jhipluInHand = 0;
    private int alterInHand = 0;
    private int userMaalPoints = 0;
    /**
     * Each table is indexed by a count, so a count must fall between zero and the table's length
     * minus one; here 0 to 3. A negative or larger count throws ArrayIndexOutOfBoundsException in
     * the matching getter.
     */
    private final int[] marriageInHandPoints = new int[]{0, 10, 25, 25};
    private final int[] marriageOnFloorPoints = new int[]{0, 10, 25, 25};
    /**
     * Used for the simple-card tunnela count, valid 0 to 4; three and four both give 55.
     */
    private final int[] simpleCardPoints = new int[]{0, 5, 15, 55, 55};
    /**
     * Valid counts 0 to 4, with the points capped at 8 from two on.
     */
    private final int[] tipluPoints = new int[]{0, 3, 8, 8, 8};
    /**
     * Valid counts 0 to 5; points rise 2, 5, 10 and stay at 10 from three on.
     */
    private final int[] jhipluPoints = new int[]{0, 2, 5, 10, 10, 10};
    private final int[] popluPoints = new int[]{0, 2, 5, 10, 10, 10};
    /**
     * Valid counts 0 to 5, capped at 35 from three on.
     */
    private final int[] alterPoints = new int[]{0, 5, 15, 35, 35, 35};
    private final int alterLevel1 = 35;
    private final int alterLevel0 = 2;
    private final int alterLevel2 = 5;
    private final int alterLevel3 = 10;
    private final int tipluLevel1 = 3;
    private final int tipluLevel2 = 8;
    private final int simpleLevel1 = 5;
    private final int simpleLevel2 = 15;
    private final int jhipluLevel1 = 2;
    private final int jhipluLevel2 = 5;
    private final int jhipluLevel3 = 10;
    private final int popluLevel1 = 2;
    private final int popluLevel2 = 5;
    private final int popluLevel3 = 10;
    private final int popluLevel4 = 10;
    private final int marriageHandLevel1 = 25;
    private final int marriageHandLevel2 = 10;
    private final int marriageHandLevel3 = 25;
    private final int floorLevel1 = 5;
    private final int floorLevel2 = 15;
    private final int floorLevel3 = 55;

    public int getAlterPoints()
    {
        return this.alterPoints[this.alterInHand];
    }

    public int getJhipluPoints()
    {
        return this.jhipluPoints[this.jhipluInHand];
    }

    public int getMarriageInHandPoints()
    {
        return this.marriageInHandPoints[this.marriageInHand];
    }

    public int getMarriageOnFloorPoints()
    {
        return this.marriageOnFloorPoints[this.marriageOnFloor];
    }

    public int getPopluPoints()
    {
        return this.popluPoints[this.popluInHand];
    }

    public int getTipluPoints()
    {
        return this.tipluPoints[this.tipluInHand];
    }

    public int getMarriageTotal()
    {
        return this.getMarriageOnFloorPoints() + this.getMarriageInHandPoints();
    }

    public int getTunnelaTotal()
    {
        // Three of the five parts grow by a flat rate per tunnela; the simple-card part comes from
        // a table instead.
        return this.getAlterTunnelaPoints() + this.getPopluTunnelaPoints() + this.getJhipluTunnelaPoints() + this.getOrdinaryJokerPoints() + this.getSimpleCardPoints();
    }

    public int getAlterTunnelaPoints()
    {
        // Grows without limit, 35 for each tunnela, so a count of 2 gives 70.
        return 35 * this.tunnelaOfAlter;
    }

    public int getJhipluTunnelaPoints()
    {
        return 15 * this.tunnelaOfJhiplu;
    }

    public int getOrdinaryJokerPoints()
    {
        return 15 * this.tunnelaOfOrdinaryJoker;
    }

    public int getPopluTunnelaPoints()
    {
        return 15 * this.tunnelaOfPoplu;
    }

    public int getSimpleCardPoints()
    {
        // Unlike the flat-rate tunnela getters, this one indexes simpleCardPoints, so a count
        // above 4 throws rather than scaling.
        return this.simpleCardPoints[this.tunnelaOfSimpleCard];
    }

    public int getUserMaalPoints()
    {
        // Returns the total from the last updateUserMaalPoints call and is 0 before the first
        // call.
        return this.userMaalPoints;
    }

    public void setAlterInHand(int alterInHand)
    {
        this.alterInHand = alterInHand;
    }

    public void setJhipluInHand(int jhipluInHand)
    {
        this.jhipluInHand = jhipluInHand;
    }

    public void setMarriageInHand(int marriageInHand)
    {
        this.marriageInHand = marriageInHand;
    }

    public void setMarriageOnFloor(int marriageOnFloor)
    {
        this.marriageOnFloor = marriageOnFloor;
    }

    public void setPopluInHand(int popluInHand)
    {
        this.popluInHand = popluInHand;
    }

    public void setTipluInHand(int tipluInHand)
    {
        this.tipluInHand = tipluInHand;
    }

    public void setTunnelaOfAlter(int tunnelaOfAlter)
    {
        this.tunnelaOfAlter = tunnelaOfAlter;
    }

    public void setTunnelaOfJhiplu(int tunnelaOfJhiplu)
    {
        this.tunnelaOfJhiplu = tunnelaOfJhiplu;
    }

    public void setTunnelaOfOrdinaryJoker(int tunnelaOfOrdinaryJoker)
    {
        this.tunnelaOfOrdinaryJoker = tunnelaOfOrdinaryJoker;
    }

    public void setTunnelaOfPoplu(int tunnelaOfPoplu)
    {
        this.tunnelaOfPoplu = tunnelaOfPoplu;
    }

    public void setTunnelaOfSimpleCard(int tunnelaOfSimpleCard)
    {
        this.tunnelaOfSimpleCard = tunnelaOfSimpleCard;
    }

    public void updateUserMaalPoints()
    {
        // For example, marriageInHand 1 gives 10, tipluInHand 2 gives 8 and tunnelaOfAlter 1 gives
        // 35, so with every other count at zero the total is 53.
        this.userMaalPoints = this.getMarriageTotal() + this.getTunnelaTotal() + this.getTipluPoints() + this.getPopluPoints() + this.getJhipluPoints() + this.getAlterPoints();
    }

    public void logPoints()
    {
        // Prints the raw counts and the stored total, not values recomputed from the tables, so
        // the total shown can lag behind counts set since the last update.
        if (GameUtils.debugLogging)
        {
            StringBuilder builder = new StringBuilder();
            builder.append("PointUser{MarraigeInHand=").append(this.marriageInHand).append(",\n").append(" MarraigeOnFloor=").append(this.marriageOnFloor).append(",\n").append(" TunnelaOfJhiplu=").append(this.tunnelaOfJhiplu).append(",\n").append(" TunnelaOfPoplu=").append(this.tunnelaOfPoplu).append(",\n").append(" TunnelaOfAlter=").append(this.tunnelaOfAlter).append(",\n").append(" TunnelaOfSimpleCard=").append(this.tunnelaOfSimpleCard).append(",\n").append(" TunnelaOfOrdinaryJoker=").append(this.tunnelaOfOrdinaryJoker).append(",\n").append(" TipluInHand=").append(this.tipluInHand).append(",\n").append(" PopluInHand=").append(this.popluInHand).append(",\n").append(" JhipluInHand=").append(this.jhipluInHand).append(",\n").append(" AlterInHand=").append(this.alterInHand).append(",\n").append(" UserMaalPoints=").append(this.userMaalPoints).append("}");
            GameUtils.logDebug("PointUser ", builder.toString());
        }

    }
}
