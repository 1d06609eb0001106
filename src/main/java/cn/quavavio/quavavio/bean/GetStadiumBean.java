/*
 * Wraps a list of ItemsEntity. Each item gives one place by an identifier, a name and address,
 * province, city and area as both codes and names, a distance, and a nested LocationEntity holding
 * a type and a coordinate list. Data goes in through the setters and comes out through the getters
 * unchanged. Nothing here computes, validates or links the code fields to the name fields.
 */
package cn.quavavio.quavavio.bean;

import java.util.ArrayList;

/**
 * Answer of the court list (STADIUM): the courts near a city, each with its address parts and
 * the coordinates that an appointment or a course copies when the court is picked.
 */
public class GetStadiumBean {

    /**
     * Declared as ArrayList rather than List, so the setter needs that concrete class. It is null
     * until set and is returned by reference.
     */
    private ArrayList<ItemsEntity> items;

    public ArrayList<ItemsEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<ItemsEntity> items) {
        this.items = items;
    }

    public static class ItemsEntity {
        /**
         * Every item field except location is a String, including the codes, so codes are compared
         * as text.
         */
        private String amap_id;
        private String location_name;
        private String location_address;
        private String province_code;
        private String city_code;
        private String area_code;
        private String province;
        private String city;
        private String area;
        private LocationEntity location;
        /**
         * Held as text with no unit fixed by this class. Parse it before sorting or comparing,
         * since string order puts "10" before "9".
         */
        private String distance;

        public String getAmap_id() {
            return amap_id;
        }

        public void setAmap_id(String amap_id) {
            this.amap_id = amap_id;
        }

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public String getLocation_address() {
            return location_address;
        }

        public void setLocation_address(String location_address) {
            this.location_address = location_address;
        }

        public String getProvince_code() {
            return province_code;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }

        public String getCity_code() {
            return city_code;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public String getArea_code() {
            return area_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public LocationEntity getLocation() {
            return location;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * Coordinates are longitude then latitude.
         */
        public static class LocationEntity {
            /**
             * Kept as given; nothing here checks its value before the coordinates are read.
             */
            private String type;
            /**
             * Index 0 and index 1 carry the two axes as noted above. A null list, or one with
             * fewer than two entries, makes get(1) fail, so check the size first. A null element
             * throws when unboxed to double.
             */
            private ArrayList<Double> coordinates;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public ArrayList<Double> getCoordinates() {
                return coordinates;
            }

            public void setCoordinates(ArrayList<Double> coordinates) {
                this.coordinates = coordinates;
            }
        }
    }
}
