/*
 * Pairs a type name with a list of GroupDataDTO groups, each of which may nest SonDataDTO
 * children. A GroupDataDTO can also be built directly, which leaves its parentId and sonData null;
 * setGroupData stores the given list reference in place of the old one. Serializing a group writes
 * its children too, which ties the two nested classes together.
 */
package com.pelbera.wefunbbs.beannew;

import java.io.Serializable;
import java.util.List;

public class RoomGetBean {
    private String typeName;
    private List<GroupDataDTO> groupData;

    public String getTypeName() {
        return typeName;
    }

    public List<GroupDataDTO> getGroupData() {
        return groupData;
    }

    public void setGroupData(List<GroupDataDTO> groupData) {
        this.groupData = groupData;
    }

    /**
     * Serializable, not Parcelable: WatchActivity and SonOfWatchContontActivity read these beans
     * back with getSerializableExtra (getParcelableExtra of one gives null).
     */
    public static class GroupDataDTO implements Serializable {
        private Integer gId;
        private Integer parentId;
        private String name;
        private String headUrl;
        private Integer hot;
        private List<SonDataDTO> sonData;
        private Integer ugId;
        private Integer status;

        /**
         * Argument order differs from field order: name first, then gId, ugId, hot, headUrl,
         * status. parentId and sonData stay null, so getSonData on such an object returns null.
         */
        public GroupDataDTO(String name, Integer gId, Integer ugId, Integer hot, String headUrl, Integer status) {
            this.name = name;
            this.gId = gId;
            this.ugId = ugId;
            this.hot = hot;
            this.headUrl = headUrl;
            this.status = status;
        }

        public Integer getgId() {
            return gId;
        }

        public Integer getParentId() {
            return parentId;
        }

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public Integer getHot() {
            return hot;
        }

        public List<SonDataDTO> getSonData() {
            return sonData;
        }

        /**
         * Must be Serializable because GroupDataDTO holds a list of these and Java serialization
         * writes every reachable object; otherwise writing a group throws
         * NotSerializableException.
         */
        public static class SonDataDTO implements Serializable {
            private Integer gId;
            private Integer parentId;
            private Integer ug_id;
            private String name;
            private String headUrl;
            private Integer hot;
            private Integer num;

            public Integer getgId() {
                return gId;
            }

            public Integer getParentId() {
                return parentId;
            }

            public Integer getUg_id() {
                return ug_id;
            }

            public String getName() {
                return name;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public Integer getHot() {
                return hot;
            }

            public Integer getNum() {
                return num;
            }
        }
    }
}
