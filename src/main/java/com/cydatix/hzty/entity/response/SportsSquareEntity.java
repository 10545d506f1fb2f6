/*
 * Models one post on a sports square feed. It holds the publisher, title, content, two times and a
 * type code, plus nested entities for the kinds of content a post can carry: tips, dynamic,
 * assistant result, task, circle, relay, coach, course and invitation. It also holds a
 * registered-user reference. Every field is reached only through plain getters and setters.
 */
package com.cydatix.hzty.entity.response;

public class SportsSquareEntity {
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * publisher and userReg are two separate PersonEntity references, and setting one does not
     * change the other.
     */
    private PersonEntity publisher; // 发布者
    private String title; // 帖子标题
    private String content; // 帖子内容
    /**
     * releaseTime and createTime are two separate longs that read as 0 when unset, and nothing
     * here keeps them in step.
     */
    private long releaseTime; // 发布时间
    /**
     * The code does not link this type value to which nested field below is filled, so any nested
     * getter may return null and callers must check before use.
     */
    private int type; // 帖子类型
    private HealthIndexEntity sportTips;// 运动贴士
    private PersonDynamicEntity dynamic; // 动态
    private SportAssistantEntity sportAssistant;//运动助手
    private TaskEntity task;
    private SportsCircleEntity sportsCircle;
    /**
     * Setters keep the reference they are given, so later changes to a passed-in nested entity
     * show through this post's getter.
     */
    private RelayEntity relay;
    private CoachEntity coach;
    private CoachCourseEntity coachCourse;
    private InvitationEntity invitation;
    private long createTime;
    private PersonEntity userReg;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public PersonEntity getPublisher() {
        return publisher;
    }

    public void setPublisher(PersonEntity publisher) {
        this.publisher = publisher;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HealthIndexEntity getSportTips() {
        return sportTips;
    }

    public void setSportTips(HealthIndexEntity sportTips) {
        this.sportTips = sportTips;
    }

    public PersonDynamicEntity getDynamic() {
        return dynamic;
    }

    public void setDynamic(PersonDynamicEntity dynamic) {
        this.dynamic = dynamic;
    }

    public SportAssistantEntity getSportAssistant() {
        return sportAssistant;
    }

    public void setSportAssistant(SportAssistantEntity sportAssistant) {
        this.sportAssistant = sportAssistant;
    }

    public TaskEntity getTask() {
        return task;
    }

    public void setTask(TaskEntity task) {
        this.task = task;
    }

    public SportsCircleEntity getSportsCircle() {
        return sportsCircle;
    }

    public void setSportsCircle(SportsCircleEntity sportsCircle) {
        this.sportsCircle = sportsCircle;
    }

    public RelayEntity getRelay() {
        return relay;
    }

    public void setRelay(RelayEntity relay) {
        this.relay = relay;
    }

    public CoachEntity getCoach() {
        return coach;
    }

    public void setCoach(CoachEntity coach) {
        this.coach = coach;
    }

    public CoachCourseEntity getCoachCourse() {
        return coachCourse;
    }

    public void setCoachCourse(CoachCourseEntity coachCourse) {
        this.coachCourse = coachCourse;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public PersonEntity getUserReg() {
        return userReg;
    }

    public void setUserReg(PersonEntity userReg) {
        this.userReg = userReg;
    }

    public InvitationEntity getInvitation() {
        return invitation;
    }

    public void setInvitation(InvitationEntity invitation) {
        this.invitation = invitation;
    }

}
