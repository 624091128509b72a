/*
 * Holds no fields of its own; it only groups ListBean, the row type, which is filled through its
 * setters.
 */
package com.raven.find.bean;

/**
 * 找对象列表（CompanionDisplayPic）
 */
public class DisPlayPicBean {

    /**
     * 列表的一行：封面、爱情宣言、地区、时间
     */
    public static class ListBean {

        /**
         * All five fields are plain strings set only through the setters; nothing here parses or
         * formats them.
         */
        private String uid;
        private String image;
        private String declaration_love;
        private String area;
        private String addtime;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * The getter and setter keep the underscore, so the bean property is named
         * declaration_love.
         */
        public String getDeclaration_love() {
            return declaration_love;
        }

        public void setDeclaration_love(String declaration_love) {
            this.declaration_love = declaration_love;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
