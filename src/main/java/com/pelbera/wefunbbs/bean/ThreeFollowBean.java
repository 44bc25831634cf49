/*
 * Three-level name tree: a top name, its CityBean children, and each child's list of area strings.
 * Both list getters return the stored lists, null when absent.
 */
package com.pelbera.wefunbbs.bean;

import java.util.List;

public class ThreeFollowBean {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
