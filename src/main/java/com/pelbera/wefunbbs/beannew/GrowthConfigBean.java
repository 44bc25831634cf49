/*
 * Holds a configuration read from JSON: two lists of nested entries, a version record and two
 * plain strings. Gson maps growth_type and group_type through @SerializedName, while
 * versions_android_watch, user_agreement and privacy_policy match their keys by field name. The
 * nested types carry only fields and accessors, so all structure comes from the JSON. Any absent
 * key leaves its field null, so a list can be null, which differs from an empty one.
 */
package com.pelbera.wefunbbs.beannew;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GrowthConfigBean {

    /**
     * growth_type : [{"name":"高度","list":[{"title":"头身比","desc":"由近期记录的身高与坐高计算而来，约 1.2 岁 时应达到 1:2 比例，随后每周岁增加 0.1，直到 5.2 岁及之后保持在 1:2.5 比例。"},{"title":"身高","desc":"正常范围：2岁-3岁幼儿整年们增加约12-14cm, 3岁-4岁幼儿整年们增加约7-9cm, 4岁-5岁幼儿整年们增加约5-7cm, 5岁-6岁幼儿整年们增加约5-7cm, 6岁-7岁幼儿整年们增加约5-7cm，注意：身高每日波动的幅度约为1厘米"},{"title":"坐高","desc":"从头顶到坐位的长度。"}]},{"name":"体重","list":[]},{"name":"头围","list":[]},{"name":"BMI","list":[]}]
     * group_type : [{"type_id":1,"type_name":"宝爸主导型"},{"type_id":2,"type_name":"宝妈主导型"},{"type_id":3,"type_name":"综合爸爸君型"}]
     * versions_android_watch : {"new_version":"v1.0","release_time":"2023-07-01","download_size":"50MB","update_log":"各个最新功能的更新文案说明，需要明显区分这些更新是修复bug ，还是添加新的功能，或是改变旧有功能。","download_apk":"http://download.example","is_version_available":"['v0.5','v0.6','v0.7','v0.8','v0.9']"}
     */

    @SerializedName("growth_type")
    private List<GrowthTypeDTO> growthType;
    /**
     * Gson builds both lists from JSON arrays. An empty array gives an empty list, and a missing
     * key gives null.
     */
    @SerializedName("group_type")
    private List<GroupTypeDTO> groupType;
    /**
     * new_version : v1.0
     * release_time : 2023-07-01
     * download_size : 50MB
     * update_log : 各个最新功能的更新文案说明，需要明显区分这些更新是修复bug ，还是添加新的功能，或是改变旧有功能。
     * download_apk : http://download.example
     * is_version_available : ["v0.5","v0.6","v0.7","v0.8","v0.9"]
     */

    private VersionCode versions_android_watch;
    /**
     * Neither string appears in the sample above, and when the JSON omits them they stay null.
     */
    private String user_agreement;
    private String privacy_policy;

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object.
     */
    public List<GroupTypeDTO> getGroupType() {
        return groupType;
    }

    public void setGroupType(List<GroupTypeDTO> groupType) {
        this.groupType = groupType;
    }

    public List<GrowthTypeDTO> getGrowthType() {
        return growthType;
    }

    public void setGrowthType(List<GrowthTypeDTO> growthType) {
        this.growthType = growthType;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public void setUser_agreement(String user_agreement) {
        this.user_agreement = user_agreement;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public VersionCode getVersions_android_watch() {
        return versions_android_watch;
    }

    public void setVersions_android_watch(VersionCode versions_android_watch) {
        this.versions_android_watch = versions_android_watch;
    }

    /**
     * A non-static inner class, unlike the two DTOs below, so creating one with new needs an
     * enclosing GrowthConfigBean instance.
     */
    public class VersionCode {
        private String new_version;
        private String release_time;
        private String download_size;
        private String update_log;
        private String download_apk;
        private List<String> is_version_available;

        public String getNew_version() {
            return new_version;
        }

        public void setNew_version(String new_version) {
            this.new_version = new_version;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public String getDownload_size() {
            return download_size;
        }

        public void setDownload_size(String download_size) {
            this.download_size = download_size;
        }

        public String getUpdate_log() {
            return update_log;
        }

        public void setUpdate_log(String update_log) {
            this.update_log = update_log;
        }

        public String getDownload_apk() {
            return download_apk;
        }

        public void setDownload_apk(String download_apk) {
            this.download_apk = download_apk;
        }

        public List<String> getIs_version_available() {
            return is_version_available;
        }

        public void setIs_version_available(List<String> is_version_available) {
            this.is_version_available = is_version_available;
        }
    }

    /**
     * One group_type entry: an Integer id paired with a display name, each null if its key is
     * missing.
     */
    public static class GroupTypeDTO {
        /**
         * type_id : 1
         * type_name : 宝爸主导型
         */

        @SerializedName("type_id")
        private Integer typeId;
        @SerializedName("type_name")
        private String typeName;

        public Integer getTypeId() {
            return typeId;
        }

        public void setTypeId(Integer typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * One growth_type entry: a name plus a list of title and description items. The sample shows
     * that this list may be empty.
     */
    public static class GrowthTypeDTO {
        /**
         * name : 高度
         * list : [{"title":"头身比","desc":"由近期记录的身高与坐高计算而来，约 1.2 岁 时应达到 1:2 比例，随后每周岁增加 0.1，直到 5.2 岁及之后保持在 1:2.5 比例。"},{"title":"身高","desc":"正常范围：2岁-3岁幼儿整年们增加约12-14cm, 3岁-4岁幼儿整年们增加约7-9cm, 4岁-5岁幼儿整年们增加约5-7cm, 5岁-6岁幼儿整年们增加约5-7cm, 6岁-7岁幼儿整年们增加约5-7cm，注意：身高每日波动的幅度约为1厘米"},{"title":"坐高","desc":"从头顶到坐位的长度。"}]
         */

        @SerializedName("name")
        private String name;
        /**
         * Gson fills this from the entry's list array, so the entry's items keep the array's
         * order.
         */
        @SerializedName("list")
        private List<ListDTO> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * A single title and description pair inside a growth_type entry's list.
         */
        public static class ListDTO {
            /**
             * title : 头身比
             * desc : 由近期记录的身高与坐高计算而来，约 1.2 岁 时应达到 1:2 比例，随后每周岁增加 0.1，直到 5.2 岁及之后保持在 1:2.5 比例。
             */

            @SerializedName("title")
            private String title;
            @SerializedName("desc")
            private String desc;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
