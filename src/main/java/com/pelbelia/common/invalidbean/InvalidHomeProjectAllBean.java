/*
 * Holds a response made of an integer code, a message and a DataBean whose twenty-six list fields,
 * A through Z, each carry BBean items. The outer class and DataBean are plain holders. Setters
 * store the given reference, getters hand the same reference back, and unset fields stay 0 or
 * null. BBean is the only type here that can go through a Parcel. It writes its eight fields in a
 * fixed order that its Parcel constructor reads back, and CREATOR is the hook the Android
 * framework uses to rebuild it.
 */
package com.pelbelia.common.invalidbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InvalidHomeProjectAllBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs, so a chain such as getData().getA() needs a null guard first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Parcelable, so only the BBean items inside its lists can be put into a Parcel. No setter
     * checks its argument, so each list may be null, empty or hold null entries, and there is no
     * size limit.
     */
    public static class DataBean {
        /**
         * Each of A to Z is independent. Setting one list leaves the other twenty-five untouched,
         * and nothing stops the same list object being set into two fields at once.
         */
        private List<BBean> A;
        private List<BBean> B;
        private List<BBean> C;
        private List<BBean> D;
        private List<BBean> E;
        private List<BBean> F;
        private List<BBean> G;
        private List<BBean> H;
        private List<BBean> I;
        private List<BBean> J;
        private List<BBean> K;
        private List<BBean> L;
        private List<BBean> M;
        private List<BBean> N;
        private List<BBean> O;
        private List<BBean> P;
        private List<BBean> Q;
        private List<BBean> R;
        private List<BBean> S;
        private List<BBean> T;
        private List<BBean> U;
        private List<BBean> V;
        private List<BBean> W;
        private List<BBean> X;
        private List<BBean> Y;
        private List<BBean> Z;

        /**
         * Returns the stored reference, not a copy, so adding to or clearing the returned list
         * changes what later getA calls see. The same holds for every getter up to getZ.
         */
        public List<BBean> getA() {
            return A;
        }

        public void setA(List<BBean> A) {
            this.A = A;
        }

        public List<BBean> getB() {
            return B;
        }

        public void setB(List<BBean> B) {
            this.B = B;
        }

        public List<BBean> getC() {
            return C;
        }

        public void setC(List<BBean> C) {
            this.C = C;
        }

        public List<BBean> getD() {
            return D;
        }

        public void setD(List<BBean> D) {
            this.D = D;
        }

        public List<BBean> getE() {
            return E;
        }

        public void setE(List<BBean> E) {
            this.E = E;
        }

        public List<BBean> getF() {
            return F;
        }

        public void setF(List<BBean> F) {
            this.F = F;
        }

        public List<BBean> getG() {
            return G;
        }

        public void setG(List<BBean> G) {
            this.G = G;
        }

        public List<BBean> getH() {
            return H;
        }

        public void setH(List<BBean> H) {
            this.H = H;
        }

        public List<BBean> getI() {
            return I;
        }

        public void setI(List<BBean> I) {
            this.I = I;
        }

        public List<BBean> getJ() {
            return J;
        }

        public void setJ(List<BBean> J) {
            this.J = J;
        }

        public List<BBean> getK() {
            return K;
        }

        public void setK(List<BBean> K) {
            this.K = K;
        }

        public List<BBean> getL() {
            return L;
        }

        public void setL(List<BBean> L) {
            this.L = L;
        }

        public List<BBean> getM() {
            return M;
        }

        public void setM(List<BBean> M) {
            this.M = M;
        }

        public List<BBean> getN() {
            return N;
        }

        public void setN(List<BBean> N) {
            this.N = N;
        }

        public List<BBean> getO() {
            return O;
        }

        public void setO(List<BBean> O) {
            this.O = O;
        }

        public List<BBean> getP() {
            return P;
        }

        public void setP(List<BBean> P) {
            this.P = P;
        }

        public List<BBean> getQ() {
            return Q;
        }

        public void setQ(List<BBean> Q) {
            this.Q = Q;
        }

        public List<BBean> getR() {
            return R;
        }

        public void setR(List<BBean> R) {
            this.R = R;
        }

        public List<BBean> getS() {
            return S;
        }

        public void setS(List<BBean> S) {
            this.S = S;
        }

        public List<BBean> getT() {
            return T;
        }

        public void setT(List<BBean> T) {
            this.T = T;
        }

        public List<BBean> getU() {
            return U;
        }

        public void setU(List<BBean> U) {
            this.U = U;
        }

        public List<BBean> getV() {
            return V;
        }

        public void setV(List<BBean> V) {
            this.V = V;
        }

        public List<BBean> getW() {
            return W;
        }

        public void setW(List<BBean> W) {
            this.W = W;
        }

        public List<BBean> getX() {
            return X;
        }

        public void setX(List<BBean> X) {
            this.X = X;
        }

        public List<BBean> getY() {
            return Y;
        }

        public void setY(List<BBean> Y) {
            this.Y = Y;
        }

        public List<BBean> getZ() {
            return Z;
        }

        public void setZ(List<BBean> Z) {
            this.Z = Z;
        }

        /**
         * Implements Parcelable so items can be passed between Android components. The parcel
         * format is positional, with no field names or version marker, so the writing side and the
         * reading side must use the same write and read order.
         */
        public static class BBean implements Parcelable {

            private String projectSimpleName;
            private String projectAcronym;
            private String headUrl;
            private int inforId;
            private String projectName;
            private String categoryName;
            private int isHot;
            private int categoryId;

            /**
             * Assigns all eight fields in one step. Arguments are stored as given, so null strings
             * stay null, and any int, including negatives, is accepted for inforId, isHot and
             * categoryId.
             */
            public BBean(String projectSimpleName, String projectAcronym, String headUrl, int inforId, String projectName, String categoryName, int isHot, int categoryId) {
                this.projectSimpleName = projectSimpleName;
                this.projectAcronym = projectAcronym;
                this.headUrl = headUrl;
                this.inforId = inforId;
                this.projectName = projectName;
                this.categoryName = categoryName;
                this.isHot = isHot;
                this.categoryId = categoryId;
            }

            public String getProjectSimpleName() {
                return projectSimpleName;
            }

            public void setProjectSimpleName(String projectSimpleName) {
                this.projectSimpleName = projectSimpleName;
            }

            public String getProjectAcronym() {
                return projectAcronym;
            }

            public void setProjectAcronym(String projectAcronym) {
                this.projectAcronym = projectAcronym;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public int getInforId() {
                return inforId;
            }

            public void setInforId(int inforId) {
                this.inforId = inforId;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public int getIsHot() {
                return isHot;
            }

            public void setIsHot(int isHot) {
                this.isHot = isHot;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            /**
             * String fields are wrapped in single quotes and ints are not. A null headUrl prints
             * as headUrl='null', and an item with isHot 1 and categoryId 3 ends with ", isHot=1,
             * categoryId=3}".
             */
            @Override
            public String toString() {
                return "BBean{" +
                        "projectSimpleName='" + projectSimpleName + '\'' +
                        ", projectAcronym='" + projectAcronym + '\'' +
                        ", headUrl='" + headUrl + '\'' +
                        ", inforId=" + inforId +
                        ", projectName='" + projectName + '\'' +
                        ", categoryName='" + categoryName + '\'' +
                        ", isHot=" + isHot +
                        ", categoryId=" + categoryId +
                        '}';
            }


            /**
             * 0 means the parcel carries no file descriptors, since every field is a string or an
             * int.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes strings and ints interleaved in declaration order: three strings, inforId as
             * an int, two more strings, then isHot and categoryId as ints. writeString accepts
             * null and marks it, so readString gives null back. flags is not passed on because
             * nothing nested is written.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.projectSimpleName);
                dest.writeString(this.projectAcronym);
                dest.writeString(this.headUrl);
                dest.writeInt(this.inforId);
                dest.writeString(this.projectName);
                dest.writeString(this.categoryName);
                dest.writeInt(this.isHot);
                dest.writeInt(this.categoryId);
            }

            /**
             * Must read in exactly the write order and with matching types. Swapping two
             * readString calls would silently exchange values, and reading an int where a string
             * was written shifts every later field.
             */
            protected BBean(Parcel in) {
                this.projectSimpleName = in.readString();
                this.projectAcronym = in.readString();
                this.headUrl = in.readString();
                this.inforId = in.readInt();
                this.projectName = in.readString();
                this.categoryName = in.readString();
                this.isHot = in.readInt();
                this.categoryId = in.readInt();
            }

            /**
             * The framework finds this field by its exact name CREATOR, so it must stay public
             * static final. createFromParcel delegates to the Parcel constructor, and newArray(3)
             * returns an array of three null slots for the caller to fill.
             */
            public static final Creator<BBean> CREATOR = new Creator<BBean>() {
                @Override
                public BBean createFromParcel(Parcel source) {
                    return new BBean(source);
                }

                @Override
                public BBean[] newArray(int size) {
                    return new BBean[size];
                }
            };
        }
    }
}
