/* Stand-in for the JMessage IM SDK's public group (see JMessageClient). */
package cn.jpush.im.android.api.model;

public class GroupBasicInfo {
    private final long groupID;
    private final String groupName;
    private final String groupDescription;

    public GroupBasicInfo(long groupID, String groupName, String groupDescription) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.groupDescription = groupDescription;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }
}
