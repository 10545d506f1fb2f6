/*
 * Holds one collection record from a response: its id and type, slots for several kinds of
 * collected target (topic, sports place, auction, health index), when and by whom it was
 * collected, a status and a collected flag. Nothing in the class links type to the filled slot, so
 * readers have to check which target is non-null.
 */
package com.cydatix.hzty.entity.response;

/**
 *
 * 收藏
 *
 */
public class CollectEntity {

    private long id;

    private int type;

    private TopicsEntity topics;

    private SportsPlacesEntity sportsPlace;
    private AuctionEntity auction;
    /**
     * Unlike the other scalar fields, collectTime is a boxed Long, so it stays null when never
     * set, and unboxing it into a long then throws NullPointerException.
     */
    private Long collectTime;
    private int status;
    private PersonEntity collectPeople;
    private boolean isCollect;

    private HealthIndexEntity healthIndexEntity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TopicsEntity getTopics() {
        return topics;
    }

    public void setTopics(TopicsEntity topics) {
        this.topics = topics;
    }

    public SportsPlacesEntity getSportsPlace() {
        return sportsPlace;
    }

    public void setSportsPlace(SportsPlacesEntity sportsPlace) {
        this.sportsPlace = sportsPlace;
    }

    public AuctionEntity getAuction() {
        return auction;
    }

    public void setAuction(AuctionEntity auction) {
        this.auction = auction;
    }

    public Long getCollectTime() {
        return collectTime;
    }
    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PersonEntity getCollectPeople() {
        return collectPeople;
    }

    public void setCollectPeople(PersonEntity collectPeople) {
        this.collectPeople = collectPeople;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * The accessor pair is isCollect/setCollect, so bean-style tools name this property collect.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public HealthIndexEntity getHealthIndexEntity() {
        return healthIndexEntity;
    }

    public void setHealthIndexEntity(HealthIndexEntity healthIndexEntity) {
        this.healthIndexEntity = healthIndexEntity;
    }
}
