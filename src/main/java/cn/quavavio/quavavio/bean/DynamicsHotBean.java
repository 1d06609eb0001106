/*
 * Holds a page of item records together with a status code, status text and page size, as a graph
 * of serializable value types: a top-level wrapper, one wide item record, and small nested records
 * that the item points to. Every method reads or writes exactly one field and does nothing else.
 * No value is checked, converted, copied or derived from another. Callers fill the graph through
 * the setters and read it back through the getters in any order. Unset numbers read 0, unset
 * booleans false and unset references null.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so Java computes one from each
 * class's structure. Adding, removing or retyping a field changes that value, and data serialized
 * before such a change no longer reads back into the changed class.
 */
public class DynamicsHotBean implements Serializable {

    /**
     * Kept apart from list even though both hold the same element type. setItems leaves list
     * untouched and the reverse, so code that fills one and reads the other gets null.
     */
    private List<ItemsEntity> items;
    /**
     * Nothing merges, compares or deduplicates this with items. Duplicate or null elements are
     * stored exactly as the caller supplied them.
     */
    private List<ItemsEntity> list;

    /**
     * Reads 0 until setStatusCode runs, so a stored 0 cannot be told apart from a code that was
     * never set.
     */
    private int statusCode;
    /**
     * Null until set. The setter accepts null and empty text alike, so callers must check both
     * before showing it.
     */
    private String statusInfo;
    /**
     * Stored apart from both lists, and nothing ties it to their sizes. For example, a pageSize of
     * 20 beside a list of 7 elements stays 20.
     */
    private int pageSize;

    /**
     * Returns the stored reference itself, not a copy. Adding or removing elements through the
     * result changes what every later getList caller sees.
     */
    public List<ItemsEntity> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes the caller makes to that
     * list show through getList. Passing null clears the field.
     */
    public void setList(List<ItemsEntity> list) {
        this.list = list;
    }

    /**
     * Plain assignment with no range check, so negative codes are kept as given.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * No check for zero or negative values, and the lists are not trimmed or padded to match.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Follows the same rule as setList: the given list is kept by reference, and null is accepted.
     */
    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns null until setItems has run with a non-null list. Iterating the result without a
     * null check can therefore throw NullPointerException.
     */
    public List<ItemsEntity> getItems() {
        return items;
    }

    /**
     * A two-string value held in the list returned by ItemsEntity.getDynamics. It has no reference
     * back to the item that holds it.
     */
    public static class DynamicsEntity implements Serializable {

        /**
         * Shares its name with ItemsEntity.document_id, but the two are separate fields, and
         * setting one leaves the other as it was.
         */
        private String document_id;
        private String dynamic_image;

        public String getDocument_id() {
            return document_id;
        }

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        public String getDynamic_image() {
            return dynamic_image;
        }

        public void setDynamic_image(String dynamic_image) {
            this.dynamic_image = dynamic_image;
        }
    }

    /**
     * A flat record whose fields sit side by side with no links between them, so any subset may be
     * filled while the rest keep their defaults. Primitive getters return 0, 0.0 or false for
     * unset fields and cannot signal absence. Reference getters return null.
     */
    public static class ItemsEntity implements Serializable {
        /**
         * Stored as an int, while url_type two lines below is a String. The class never maps one
         * to the other.
         */
        private int inner_url_type;
        private int inner_id;
        private String url_type;
        /**
         * id and uid are ints here, while UserEntity and UsersEntity hold uid as a String.
         * Matching an item to a user needs a caller-side conversion, for example
         * String.valueOf(42) to compare with "42".
         */
        private int id;
        private int uid;
        private int level;
        private int for_people;
        private int max_student;
        private int total_hour;
        private int remaining_course;
        private int total_course;
        /**
         * An int beside long timestamp fields. An int holds at most 2147483647, and nothing keeps
         * this value consistent with start_unixstamp.
         */
        private int start_time;
        /**
         * A double, so fractional values such as 3.5 are kept as they are. No lower or upper bound
         * is checked.
         */
        private double lowest_ntrp;
        /**
         * longitude and latitude are independent of the coordinates list inside location. Changing
         * these leaves that list as it was, and the reverse.
         */
        private double longitude;
        private double latitude;
        private String location_name;
        private String location_address;
        /**
         * A whole-number int with no unit attached by this class. price_show and price_desc are
         * separate Strings that are never derived from it.
         */
        private int price;
        /**
         * The three *_unixstamp longs are set one by one with no ordering check. An end value
         * below the start value is stored as given.
         */
        private long start_unixstamp;
        private long end_unixstamp;
        private long reg_end_unixstamp;
        private int price_type;
        private int max_people;
        private int is_include_creater;
        /**
         * An int separate from _status, which is a StatusEntity object, and from activity_status,
         * course_status and cancel_status. Setting one of these never changes the others.
         */
        private int status;
        /**
         * created_at, updated_at and deleted_at are longs that stay 0 when never set, so a zero
         * deleted_at reads the same as an unset one.
         */
        private long created_at;
        private long updated_at;
        private long deleted_at;
        private int sort;
        /**
         * The three codes are Strings, so leading zeros survive. For example, "010" stays "010",
         * whereas an int would turn it into 10.
         */
        private String province_code;
        private String city_code;
        private String area_code;
        /**
         * A String here, while UserEntity keeps province, city and area as Object. Copying a value
         * between the two types needs a cast or toString from the caller.
         */
        private String province;
        private String city;
        private String area;
        private String amap_id;
        private int recommend;
        private int willnum;
        /**
         * A long. A caller that casts it to int keeps only the low 32 bits.
         */
        private long ease_mob_groupid;
        private int course_status;
        /**
         * Typed Object, so any value fits. Serializing the item succeeds only if the value stored
         * here is itself Serializable; otherwise ObjectOutputStream throws
         * NotSerializableException. The same holds for teaching_experience and cancel_reason.
         */
        private Object course_cancel_reason;
        /**
         * phone, nickname, gender and gravatar also exist in UserEntity and UsersEntity. These are
         * the item's own copies, so updating the nested user leaves them unchanged.
         */
        private String phone;
        private String nickname;
        private String gender;
        private String gravatar;
        private String desc;
        private String price_desc;
        private String price_show;
        /**
         * is_vip, is_special_user and if_follow are Strings here, while if_dig and
         * UsersEntity.if_follow are ints. A check written for one type does not carry over to the
         * other.
         */
        private String vip_title;
        private String is_vip;
        private String is_special_user;
        private String if_follow;
        private String document_id;
        /**
         * contain_site, teach_num and count are plain ints, defaulting to 0. None is recalculated
         * from the lists this item holds.
         */
        private int contain_site;
        private int teach_num;
        private int count;
        private Object teaching_experience;
        /**
         * Null until set. Reading its coordinates needs a null check on both the location and the
         * list.
         */
        private LocationEntity location;
        /**
         * Defaults to 0.0. Nothing in this class computes it from longitude, latitude or location.
         */
        private double distance;
        private PlaceOrderEntity place_order;
        /**
         * Named with a leading underscore, which carries into its accessors get_status and
         * set_status. It is unrelated to the int status field.
         */
        private StatusEntity _status;
        /**
         * Has the same shape as _status but a different type, StatusInfoEntity. The two cannot be
         * assigned to each other, and setting one leaves the other null.
         */
        private StatusInfoEntity status_info;
        private HrefEntity _href;
        /**
         * A list of lists, both levels kept by reference. Inner lists may differ in length, and
         * nothing here checks their contents.
         */
        private List<List<String>> class_schedule;
        private List<ModelEntity> model;
        /**
         * Many-user list of UsersEntity, held apart from the single user field of type UserEntity
         * further down. Filling one does not fill the other.
         */
        private List<UsersEntity> users;
        /**
         * A separate String from image. Neither is used as a fallback for the other.
         */
        private String image_v2;
        /**
         * cancel_status, activity_status and the two finish statuses are independent ints. No
         * combination among them is enforced.
         */
        private int cancel_status;
        private Object cancel_reason;
        private int activity_status;
        private int sponsor_finish_status;
        private int user_finish_status;

        /**
         * From here the fields are mostly Strings, including ones whose names suggest counts. None
         * is parsed or validated by this class.
         */
        private String hid;
        private String index_id;
        private String hot;
        private String ahot;
        private String type;
        private String image;
        private String title;
        private String content;
        private String is_format_content;
        private String url;
        private String icon;
        /**
         * Counts held as text must be parsed by callers. For example, Integer.parseInt("12")
         * yields 12, while parsing null or "" throws NumberFormatException.
         */
        private String view_num;
        private String comments_num;
        private String dig_num;
        /**
         * The video-related Strings are set one by one, and none is built from another. A preview
         * URL, for instance, is not derived from video_url.
         */
        private String video_url;
        private String video_preview_url;
        private String video_preview_image;
        private String video_oldapp_image;
        private String video_share_image;
        private String remind_status;
        private String re_count_hot;
        private String add_hot;
        private String report_nums;
        /**
         * Plain text with no format enforced. An empty string and null are both possible.
         */
        private String label;
        private String reveal_num;
        private String reveal_msg_num;
        private String play_local;
        private String persistent_id;
        private String local_video;
        /**
         * A separate field from content and desc. Setting one leaves the other two unchanged.
         */
        private String introduction;
        /**
         * This String is independent of the boolean ifBegReveal declared below. For example,
         * setIf_beg_reveal("1") leaves isIfBegReveal() returning false.
         */
        private String if_beg_reveal;
        /**
         * Uses camelCase, unlike its neighbours, and is unrelated to type. The two can hold
         * conflicting values without any check.
         */
        private String objectType;
        /**
         * Null until setUser runs. Getters on the result must be guarded by the caller.
         */
        private UserEntity user;
        /**
         * An int flag that defaults to 0, so 0 also stands for "never set".
         */
        private int if_dig;

        /**
         * Each element is an ImagesEntity whose w and h are Strings. The list is kept and returned
         * by reference.
         */
        private List<ImagesEntity> images;
        /**
         * Nothing compares this list with is_format_content or content. Any of the three can be
         * filled without the others.
         */
        private List<FormatContentEntity> format_content;

        public String getImage_v2() {
            return image_v2;
        }

        public void setImage_v2(String image_v2) {
            this.image_v2 = image_v2;
        }

        public String getIf_follow() {
            return if_follow;
        }

        public void setIf_follow(String if_follow) {
            this.if_follow = if_follow;
        }

        /**
         * A boolean exposed through isIfBegReveal and setIfBegReveal. It is never synchronised
         * with the String if_beg_reveal above.
         */
        private boolean ifBegReveal;

        public boolean isIfBegReveal() {
            return ifBegReveal;
        }

        public void setIfBegReveal(boolean ifBegReveal) {
            this.ifBegReveal = ifBegReveal;
        }

        /**
         * Defaults to 0. Nothing in this class sets it from type or objectType; it holds only what
         * setItemType was last given.
         */
        private int itemType;

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * A String set and read only through its own accessors. It is not built from the other
         * fields.
         */
        private String privateTeacherInfo;

        public String getPrivateTeacherInfo() {
            return privateTeacherInfo;
        }

        public void setPrivateTeacherInfo(String privateTeacherInfo) {
            this.privateTeacherInfo = privateTeacherInfo;
        }

        /**
         * Its setter is declared far below its getter, but both touch only this field. if_share
         * beside it is independent.
         */
        private String protocol_type;
        private String if_share;

        public int getIf_dig() {
            return if_dig;
        }

        public void setIf_dig(int if_dig) {
            this.if_dig = if_dig;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public String getIndex_id() {
            return index_id;
        }

        public void setIndex_id(String index_id) {
            this.index_id = index_id;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getAhot() {
            return ahot;
        }

        public void setAhot(String ahot) {
            this.ahot = ahot;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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

        public String getIs_format_content() {
            return is_format_content;
        }

        public void setIs_format_content(String is_format_content) {
            this.is_format_content = is_format_content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getComments_num() {
            return comments_num;
        }

        public void setComments_num(String comments_num) {
            this.comments_num = comments_num;
        }

        public String getDig_num() {
            return dig_num;
        }

        public void setDig_num(String dig_num) {
            this.dig_num = dig_num;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getVideo_preview_url() {
            return video_preview_url;
        }

        public void setVideo_preview_url(String video_preview_url) {
            this.video_preview_url = video_preview_url;
        }

        public String getVideo_preview_image() {
            return video_preview_image;
        }

        public void setVideo_preview_image(String video_preview_image) {
            this.video_preview_image = video_preview_image;
        }

        public String getVideo_oldapp_image() {
            return video_oldapp_image;
        }

        public void setVideo_oldapp_image(String video_oldapp_image) {
            this.video_oldapp_image = video_oldapp_image;
        }

        public String getVideo_share_image() {
            return video_share_image;
        }

        public void setVideo_share_image(String video_share_image) {
            this.video_share_image = video_share_image;
        }

        public String getRemind_status() {
            return remind_status;
        }

        public void setRemind_status(String remind_status) {
            this.remind_status = remind_status;
        }

        public String getRe_count_hot() {
            return re_count_hot;
        }

        public void setRe_count_hot(String re_count_hot) {
            this.re_count_hot = re_count_hot;
        }

        public String getAdd_hot() {
            return add_hot;
        }

        public void setAdd_hot(String add_hot) {
            this.add_hot = add_hot;
        }

        public String getReport_nums() {
            return report_nums;
        }

        public void setReport_nums(String report_nums) {
            this.report_nums = report_nums;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getReveal_num() {
            return reveal_num;
        }

        public void setReveal_num(String reveal_num) {
            this.reveal_num = reveal_num;
        }

        public String getReveal_msg_num() {
            return reveal_msg_num;
        }

        public void setReveal_msg_num(String reveal_msg_num) {
            this.reveal_msg_num = reveal_msg_num;
        }

        public String getPlay_local() {
            return play_local;
        }

        public void setPlay_local(String play_local) {
            this.play_local = play_local;
        }

        public String getPersistent_id() {
            return persistent_id;
        }

        public void setPersistent_id(String persistent_id) {
            this.persistent_id = persistent_id;
        }

        public String getLocal_video() {
            return local_video;
        }

        public void setLocal_video(String local_video) {
            this.local_video = local_video;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getIf_beg_reveal() {
            return if_beg_reveal;
        }

        public void setIf_beg_reveal(String if_beg_reveal) {
            this.if_beg_reveal = if_beg_reveal;
        }

        public String getObjectType() {
            return objectType;
        }

        public void setObjectType(String objectType) {
            this.objectType = objectType;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public List<FormatContentEntity> getFormat_content() {
            return format_content;
        }

        public void setFormat_content(List<FormatContentEntity> format_content) {
            this.format_content = format_content;
        }

        /**
         * Each element is an outer DynamicsEntity. The list is kept by reference, and null
         * elements are stored as given.
         */
        private List<DynamicsEntity> dynamics;
        /**
         * Serializing an item with a non-empty tags list succeeds only if every TagBean element is
         * Serializable.
         */
        private List<TagBean> tags;
        // 是否正在发布
        private boolean isPublish;
        // 是否发布失败
        private boolean isFailed;
        /**
         * Not derived from tags. The two lists can differ in length, and neither is updated when
         * the other changes.
         */
        private List<String> tagsNumber;

        public List<DynamicsEntity> getDynamics() {
            return dynamics;
        }

        public void setDynamics(List<DynamicsEntity> dynamics) {
            this.dynamics = dynamics;
        }

        public List<TagBean> getTags() {
            return tags;
        }

        public void setTags(List<TagBean> tags) {
            this.tags = tags;
        }

        /**
         * The getter is named isPublish and the setter setPublish, so the JavaBeans property is
         * publish rather than isPublish.
         */
        public boolean isPublish() {
            return isPublish;
        }

        /**
         * The field is assigned without this. because the parameter is named publish, not
         * isPublish. Renaming the parameter to match the field would turn this line into a
         * self-assignment.
         */
        public void setPublish(boolean publish) {
            isPublish = publish;
        }

        public boolean isFailed() {
            return isFailed;
        }

        /**
         * Same naming pattern as setPublish: the parameter is failed and the field is isFailed.
         * The flag is independent of isPublish, so both can be true at once.
         */
        public void setFailed(boolean failed) {
            isFailed = failed;
        }

        public List<String> getTagsNumber() {
            return tagsNumber;
        }

        public void setTagsNumber(List<String> tagsNumber) {
            this.tagsNumber = tagsNumber;
        }

        /**
         * A nested user record whose fields are mostly Strings or Objects. It shares field names
         * with UsersEntity but is a separate type with more fields.
         */
        public static class UserEntity implements Serializable {

            /**
             * A String here, unlike ItemsEntity.uid, which is an int.
             */
            private String uid;
            private String phone;
            private String nickname;
            private String is_vip;
            private String is_special_user;
            private String gender;
            private String gravatar;
            /**
             * birth, province, city, area and signature are typed Object. Serializing this record
             * needs each stored value to be Serializable.
             */
            private Object birth;
            private Object province;
            private Object city;
            private Object area;
            private Object signature;
            private String vip_title;
            /**
             * Each of the six receive_*_status Strings has its own setter. Changing one never
             * touches the others.
             */
            private String receive_msg_status;
            private String receive_comment_status;
            private String receive_dig_status;
            private String receive_system_status;
            private String receive_reveal_status;
            private String receive_follow_status;
            /**
             * balance, freeze_amount and gold_amount are Strings, so arithmetic needs parsing. For
             * example, new BigDecimal("12.30") keeps both decimal digits, whereas a double may not
             * represent such values exactly.
             */
            private String balance;
            private String freeze_amount;
            private String gold_amount;
            private String open_coach_reward;
            private Object set_coach_reward_at;
            private String like_tennis;
            private String tennis_grade;
            private String restriction_releaser;
            /**
             * Held as a String, while negative_end_time is an Object. The two need different
             * handling when read.
             */
            private String restriction_releaser_end_time;
            private String negative_status;
            private Object negative_end_time;
            private String access_reveal;
            /**
             * A String like the other counts in this record. It is not parsed here.
             */
            private String star_num;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public String getIs_special_user() {
                return is_special_user;
            }

            public void setIs_special_user(String is_special_user) {
                this.is_special_user = is_special_user;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getGravatar() {
                return gravatar;
            }

            public void setGravatar(String gravatar) {
                this.gravatar = gravatar;
            }

            public Object getBirth() {
                return birth;
            }

            public void setBirth(Object birth) {
                this.birth = birth;
            }

            public Object getProvince() {
                return province;
            }

            public void setProvince(Object province) {
                this.province = province;
            }

            public Object getCity() {
                return city;
            }

            public void setCity(Object city) {
                this.city = city;
            }

            public Object getArea() {
                return area;
            }

            public void setArea(Object area) {
                this.area = area;
            }

            public Object getSignature() {
                return signature;
            }

            public void setSignature(Object signature) {
                this.signature = signature;
            }

            public String getVip_title() {
                return vip_title;
            }

            public void setVip_title(String vip_title) {
                this.vip_title = vip_title;
            }

            public String getReceive_msg_status() {
                return receive_msg_status;
            }

            public void setReceive_msg_status(String receive_msg_status) {
                this.receive_msg_status = receive_msg_status;
            }

            public String getReceive_comment_status() {
                return receive_comment_status;
            }

            public void setReceive_comment_status(String receive_comment_status) {
                this.receive_comment_status = receive_comment_status;
            }

            public String getReceive_dig_status() {
                return receive_dig_status;
            }

            public void setReceive_dig_status(String receive_dig_status) {
                this.receive_dig_status = receive_dig_status;
            }

            public String getReceive_system_status() {
                return receive_system_status;
            }

            public void setReceive_system_status(String receive_system_status) {
                this.receive_system_status = receive_system_status;
            }

            public String getReceive_reveal_status() {
                return receive_reveal_status;
            }

            public void setReceive_reveal_status(String receive_reveal_status) {
                this.receive_reveal_status = receive_reveal_status;
            }

            public String getReceive_follow_status() {
                return receive_follow_status;
            }

            public void setReceive_follow_status(String receive_follow_status) {
                this.receive_follow_status = receive_follow_status;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getFreeze_amount() {
                return freeze_amount;
            }

            public void setFreeze_amount(String freeze_amount) {
                this.freeze_amount = freeze_amount;
            }

            public String getGold_amount() {
                return gold_amount;
            }

            public void setGold_amount(String gold_amount) {
                this.gold_amount = gold_amount;
            }

            public String getOpen_coach_reward() {
                return open_coach_reward;
            }

            public void setOpen_coach_reward(String open_coach_reward) {
                this.open_coach_reward = open_coach_reward;
            }

            public Object getSet_coach_reward_at() {
                return set_coach_reward_at;
            }

            public void setSet_coach_reward_at(Object set_coach_reward_at) {
                this.set_coach_reward_at = set_coach_reward_at;
            }

            public String getLike_tennis() {
                return like_tennis;
            }

            public void setLike_tennis(String like_tennis) {
                this.like_tennis = like_tennis;
            }

            public String getTennis_grade() {
                return tennis_grade;
            }

            public void setTennis_grade(String tennis_grade) {
                this.tennis_grade = tennis_grade;
            }

            public String getRestriction_releaser() {
                return restriction_releaser;
            }

            public void setRestriction_releaser(String restriction_releaser) {
                this.restriction_releaser = restriction_releaser;
            }

            public String getRestriction_releaser_end_time() {
                return restriction_releaser_end_time;
            }

            public void setRestriction_releaser_end_time(String restriction_releaser_end_time) {
                this.restriction_releaser_end_time = restriction_releaser_end_time;
            }

            public String getNegative_status() {
                return negative_status;
            }

            public void setNegative_status(String negative_status) {
                this.negative_status = negative_status;
            }

            public Object getNegative_end_time() {
                return negative_end_time;
            }

            public void setNegative_end_time(Object negative_end_time) {
                this.negative_end_time = negative_end_time;
            }

            public String getAccess_reveal() {
                return access_reveal;
            }

            public void setAccess_reveal(String access_reveal) {
                this.access_reveal = access_reveal;
            }

            public String getStar_num() {
                return star_num;
            }

            public void setStar_num(String star_num) {
                this.star_num = star_num;
            }
        }

        /**
         * A smaller user record, held in the users list. It is unrelated to UserEntity even where
         * the field names match.
         */
        public static class UsersEntity implements Serializable {

            private String uid;
            private String phone;
            private String nickname;
            private String is_vip;
            private String is_special_user;
            private String gender;
            private String gravatar;
            private String vip_title;
            /**
             * An int here, while ItemsEntity.if_follow is a String. Equality checks must match the
             * type.
             */
            private int if_follow;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public String getIs_special_user() {
                return is_special_user;
            }

            public void setIs_special_user(String is_special_user) {
                this.is_special_user = is_special_user;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getGravatar() {
                return gravatar;
            }

            public void setGravatar(String gravatar) {
                this.gravatar = gravatar;
            }

            public String getVip_title() {
                return vip_title;
            }

            public void setVip_title(String vip_title) {
                this.vip_title = vip_title;
            }

            public int getIf_follow() {
                return if_follow;
            }

            public void setIf_follow(int if_follow) {
                this.if_follow = if_follow;
            }
        }

        /**
         * An element of format_content. width, height and ratio are ints, unlike ImagesEntity,
         * which keeps its sizes as Strings.
         */
        public static class FormatContentEntity implements Serializable {

            private String type;
            private String src;
            private int width;
            private int height;
            /**
             * An int, so only whole numbers fit. A value such as 1.5 cannot be stored without
             * truncation.
             */
            private int ratio;

            public void setType(String type) {
                this.type = type;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }

            public String getType() {
                return type;
            }

            public String getSrc() {
                return src;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public int getRatio() {
                return ratio;
            }
        }

        /**
         * An element of images. w, h and size are Strings, while ratio is an int; no conversion
         * happens between them.
         */
        public static class ImagesEntity implements Serializable {

            private String url;
            private String w;
            private String h;
            private String size;
            /**
             * An int, like FormatContentEntity.ratio. It is set separately and not computed from w
             * and h.
             */
            private int ratio;

            public void setUrl(String url) {
                this.url = url;
            }

            public void setW(String w) {
                this.w = w;
            }

            public void setH(String h) {
                this.h = h;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }

            public String getUrl() {
                return url;
            }

            public String getW() {
                return w;
            }

            public String getH() {
                return h;
            }

            public String getSize() {
                return size;
            }

            public int getRatio() {
                return ratio;
            }
        }

        /**
         * An element of the model list. time is a String and discount an int, each with its own
         * setter.
         */
        public static class ModelEntity implements Serializable {

            private String time;
            /**
             * Defaults to 0, so a zero discount and an unset one read the same.
             */
            private int discount;

            public void setTime(String time) {
                this.time = time;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public String getTime() {
                return time;
            }

            public int getDiscount() {
                return discount;
            }
        }

        /**
         * The type held by ItemsEntity._status. Its code defaults to 0 and its info to null.
         */
        public static class StatusEntity implements Serializable {

            private int code;
            private String info;

            public void setCode(int code) {
                this.code = code;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public int getCode() {
                return code;
            }

            public String getInfo() {
                return info;
            }
        }

        /**
         * The type held by ItemsEntity._href. It has a single String field and no other behaviour.
         */
        public static class HrefEntity implements Serializable {

            private String next;

            public void setNext(String next) {
                this.next = next;
            }

            public String getNext() {
                return next;
            }
        }

        /**
         * Same fields as StatusEntity but a distinct class, so instances of one cannot be passed
         * where the other is expected.
         */
        public static class StatusInfoEntity implements Serializable {

            private int code;
            private String info;

            public void setCode(int code) {
                this.code = code;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public int getCode() {
                return code;
            }

            public String getInfo() {
                return info;
            }
        }

        /**
         * The type held by ItemsEntity.place_order. Its statusInfo field is unrelated to
         * DynamicsHotBean.statusInfo despite the shared name.
         */
        public static class PlaceOrderEntity implements Serializable {

            private String statusInfo;
            private int pay_status;

            public void setStatusInfo(String statusInfo) {
                this.statusInfo = statusInfo;
            }

            public void setPay_status(int pay_status) {
                this.pay_status = pay_status;
            }

            public String getStatusInfo() {
                return statusInfo;
            }

            public int getPay_status() {
                return pay_status;
            }
        }

        /**
         * The type held by ItemsEntity.location. Its coordinates are kept apart from the item's
         * longitude and latitude.
         */
        public static class LocationEntity implements Serializable {

            /**
             * Holds boxed Doubles, so elements may be null. Unboxing a null element to a double
             * throws NullPointerException. This class fixes neither the length nor the order of
             * the list.
             */
            private List<Double> coordinates;
            private String type;

            /**
             * Stores the list reference itself, so later changes by the caller show through
             * getCoordinates.
             */
            public void setCoordinates(List<Double> coordinates) {
                this.coordinates = coordinates;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<Double> getCoordinates() {
                return coordinates;
            }

            public String getType() {
                return type;
            }
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getGravatar() {
            return gravatar;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPrice_desc() {
            return price_desc;
        }

        public void setPrice_desc(String price_desc) {
            this.price_desc = price_desc;
        }

        public String getPrice_show() {
            return price_show;
        }

        public void setPrice_show(String price_show) {
            this.price_show = price_show;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getIs_special_user() {
            return is_special_user;
        }

        public void setIs_special_user(String is_special_user) {
            this.is_special_user = is_special_user;
        }

        public int getContain_site() {
            return contain_site;
        }

        public void setContain_site(int contain_site) {
            this.contain_site = contain_site;
        }

        public int getTeach_num() {
            return teach_num;
        }

        public void setTeach_num(int teach_num) {
            this.teach_num = teach_num;
        }

        /**
         * Returns whatever Object was set, or null. Callers must check its runtime type before
         * casting.
         */
        public Object getTeaching_experience() {
            return teaching_experience;
        }

        public void setTeaching_experience(Object teaching_experience) {
            this.teaching_experience = teaching_experience;
        }

        public List<ModelEntity> getModel() {
            return model;
        }

        public void setModel(List<ModelEntity> model) {
            this.model = model;
        }

        public int getInner_url_type() {
            return inner_url_type;
        }

        public void setInner_url_type(int inner_url_type) {
            this.inner_url_type = inner_url_type;
        }

        public int getInner_id() {
            return inner_id;
        }

        public void setInner_id(int inner_id) {
            this.inner_id = inner_id;
        }

        /**
         * Writes the same field that getProtocol_type near the end of the class reads.
         */
        public void setProtocol_type(String protocol_type) {
            this.protocol_type = protocol_type;
        }

        public List<UsersEntity> getUsers() {
            return users;
        }

        public void setUsers(List<UsersEntity> users) {
            this.users = users;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the item's own int uid, not the one inside user or users.
         */
        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getFor_people() {
            return for_people;
        }

        public void setFor_people(int for_people) {
            this.for_people = for_people;
        }

        public int getMax_student() {
            return max_student;
        }

        public void setMax_student(int max_student) {
            this.max_student = max_student;
        }

        public int getTotal_hour() {
            return total_hour;
        }

        public void setTotal_hour(int total_hour) {
            this.total_hour = total_hour;
        }

        public int getRemaining_course() {
            return remaining_course;
        }

        public void setRemaining_course(int remaining_course) {
            this.remaining_course = remaining_course;
        }

        public int getTotal_course() {
            return total_course;
        }

        public void setTotal_course(int total_course) {
            this.total_course = total_course;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public double getLowest_ntrp() {
            return lowest_ntrp;
        }

        public void setLowest_ntrp(double lowest_ntrp) {
            this.lowest_ntrp = lowest_ntrp;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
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

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        /**
         * Returns the raw long as set. This class does not fix its unit or convert it to a date.
         */
        public long getStart_unixstamp() {
            return start_unixstamp;
        }

        public void setStart_unixstamp(long start_unixstamp) {
            this.start_unixstamp = start_unixstamp;
        }

        public long getEnd_unixstamp() {
            return end_unixstamp;
        }

        public void setEnd_unixstamp(long end_unixstamp) {
            this.end_unixstamp = end_unixstamp;
        }

        public long getReg_end_unixstamp() {
            return reg_end_unixstamp;
        }

        public void setReg_end_unixstamp(long reg_end_unixstamp) {
            this.reg_end_unixstamp = reg_end_unixstamp;
        }

        public int getPrice_type() {
            return price_type;
        }

        public void setPrice_type(int price_type) {
            this.price_type = price_type;
        }

        public int getMax_people() {
            return max_people;
        }

        public void setMax_people(int max_people) {
            this.max_people = max_people;
        }

        public int getIs_include_creater() {
            return is_include_creater;
        }

        public void setIs_include_creater(int is_include_creater) {
            this.is_include_creater = is_include_creater;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(long updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Returns 0 when never set, which callers cannot distinguish from a stored 0.
         */
        public long getDeleted_at() {
            return deleted_at;
        }

        public void setDeleted_at(long deleted_at) {
            this.deleted_at = deleted_at;
        }

        public int getCancel_status() {
            return cancel_status;
        }

        public void setCancel_status(int cancel_status) {
            this.cancel_status = cancel_status;
        }

        public Object getCancel_reason() {
            return cancel_reason;
        }

        public void setCancel_reason(Object cancel_reason) {
            this.cancel_reason = cancel_reason;
        }

        public int getSponsor_finish_status() {
            return sponsor_finish_status;
        }

        public void setSponsor_finish_status(int sponsor_finish_status) {
            this.sponsor_finish_status = sponsor_finish_status;
        }

        public int getUser_finish_status() {
            return user_finish_status;
        }

        public void setUser_finish_status(int user_finish_status) {
            this.user_finish_status = user_finish_status;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Returns the String as stored, leading zeros included.
         */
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

        public String getAmap_id() {
            return amap_id;
        }

        public void setAmap_id(String amap_id) {
            this.amap_id = amap_id;
        }

        public int getWillnum() {
            return willnum;
        }

        public void setWillnum(int willnum) {
            this.willnum = willnum;
        }

        /**
         * A cast of this long to int keeps only the low 32 bits. For example, (int) 4294967297L
         * gives 1.
         */
        public long getEase_mob_groupid() {
            return ease_mob_groupid;
        }

        public void setEase_mob_groupid(long ease_mob_groupid) {
            this.ease_mob_groupid = ease_mob_groupid;
        }

        public int getCourse_status() {
            return course_status;
        }

        public void setCourse_status(int course_status) {
            this.course_status = course_status;
        }

        public Object getCourse_cancel_reason() {
            return course_cancel_reason;
        }

        public void setCourse_cancel_reason(Object course_cancel_reason) {
            this.course_cancel_reason = course_cancel_reason;
        }

        public LocationEntity getLocation() {
            return location;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        /**
         * Returns 0.0 until setDistance runs. Nothing here computes it.
         */
        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public PlaceOrderEntity getPlace_order() {
            return place_order;
        }

        public void setPlace_order(PlaceOrderEntity place_order) {
            this.place_order = place_order;
        }

        /**
         * Returns null until set_status runs, so reading getCode on the result needs a null check.
         */
        public StatusEntity get_status() {
            return _status;
        }

        public void set_status(StatusEntity _status) {
            this._status = _status;
        }

        public StatusInfoEntity getStatus_info() {
            return status_info;
        }

        public void setStatus_info(StatusInfoEntity status_info) {
            this.status_info = status_info;
        }

        /**
         * Returns null until set_href runs. Reading next needs a null check on the result first.
         */
        public HrefEntity get_href() {
            return _href;
        }

        public void set_href(HrefEntity _href) {
            this._href = _href;
        }

        /**
         * Returns the outer list by reference; the inner lists are shared the same way.
         */
        public List<List<String>> getClass_schedule() {
            return class_schedule;
        }

        public void setClass_schedule(List<List<String>> class_schedule) {
            this.class_schedule = class_schedule;
        }

        /**
         * Returns the item's own phone. It is not read through user.
         */
        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }


        public String getVip_title() {
            return vip_title;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
        }

        public String getUrl_type() {
            return url_type;
        }

        public void setUrl_type(String url_type) {
            this.url_type = url_type;
        }

        /**
         * Returns ItemsEntity's document_id, not the field of the same name inside any
         * DynamicsEntity.
         */
        public String getDocument_id() {
            return document_id;
        }

        public void setDocument_id(String document_id) {
            this.document_id = document_id;
        }

        /**
         * Reads the field written by setProtocol_type declared earlier. Returns null if that
         * setter never ran.
         */
        public String getProtocol_type() {
            return protocol_type;
        }

        public String getIf_share() {
            return if_share;
        }

        public void setIf_share(String if_share) {
            this.if_share = if_share;
        }

        /**
         * Returns the stored int, which is not tied to the size of any list in this item.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
