/* Stand-in for the JMessage IM SDK's public group (see JMessageClient). */
package cn.jpush.im.android.api.model;

public class GroupBasicInfo {
    private final long groupID;
    private final String groupName;

    public GroupBasicInfo(long groupID, String groupName) {
        this.groupID = groupID;
        this.groupName = groupName;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }
}
