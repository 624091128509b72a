/*
 * Nests a response made of code, msg and data. The data wraps one ListBean that holds 27 lists of
 * ABean entries: 26 fields named A to Z and one hostCity list. Each ABean pairs an int code with a
 * fullName string. Nothing links the lists to each other, so a caller goes through
 * getData().getList() and then calls each list getter it needs. Any of those getters returns null
 * if its list was never set.
 */
package com.pelbelia.common.invalidbean;

import java.util.List;

/**
 * Outer wrapper. Its code and msg default to 0 and null and are not checked before data is used.
 */
public class InvalidCityBean {

    private int code;
    private String msg;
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
     * A single-field layer between the wrapper and the lists. getList returns null until setList
     * is called.
     */
    public static class DataBean {

        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        /**
         * Every list here has the element type ABean, so code that handles one list can handle any
         * other. There is no method that returns all 27 lists together or in a fixed order.
         */
        public static class ListBean {
            private List<ABean> A;
            private List<ABean> B;
            private List<ABean> C;
            private List<ABean> D;
            private List<ABean> E;
            private List<ABean> F;
            private List<ABean> G;
            private List<ABean> H;
            private List<ABean> I;
            private List<ABean> J;
            private List<ABean> K;
            private List<ABean> L;
            private List<ABean> M;
            private List<ABean> N;
            private List<ABean> O;
            private List<ABean> P;
            private List<ABean> Q;
            private List<ABean> R;
            private List<ABean> S;
            private List<ABean> T;
            private List<ABean> U;
            private List<ABean> V;
            private List<ABean> W;
            private List<ABean> X;
            private List<ABean> Y;
            private List<ABean> Z;
            /**
             * Same element type as the lists A to Z, but held apart from them and reached only
             * through getHostCity.
             */
            private List<ABean> hostCity;

            public List<ABean> getA() {
                return A;
            }

            /**
             * Parameter a differs from field A only by case, which Java treats as two different
             * names, so the bare A = a assignment writes the field. The setters B to Z follow the
             * same pattern. Renaming a parameter to match its field exactly would make the
             * assignment assign the parameter to itself and leave the field unchanged.
             */
            public void setA(List<ABean> a) {
                A = a;
            }

            public List<ABean> getB() {
                return B;
            }

            public void setB(List<ABean> b) {
                B = b;
            }

            public List<ABean> getC() {
                return C;
            }

            public void setC(List<ABean> c) {
                C = c;
            }

            public List<ABean> getD() {
                return D;
            }

            public void setD(List<ABean> d) {
                D = d;
            }

            public List<ABean> getE() {
                return E;
            }

            public void setE(List<ABean> e) {
                E = e;
            }

            public List<ABean> getF() {
                return F;
            }

            public void setF(List<ABean> f) {
                F = f;
            }

            public List<ABean> getG() {
                return G;
            }

            public void setG(List<ABean> g) {
                G = g;
            }

            public List<ABean> getH() {
                return H;
            }

            public void setH(List<ABean> h) {
                H = h;
            }

            public List<ABean> getI() {
                return I;
            }

            public void setI(List<ABean> i) {
                I = i;
            }

            public List<ABean> getJ() {
                return J;
            }

            public void setJ(List<ABean> j) {
                J = j;
            }

            public List<ABean> getK() {
                return K;
            }

            public void setK(List<ABean> k) {
                K = k;
            }

            public List<ABean> getL() {
                return L;
            }

            public void setL(List<ABean> l) {
                L = l;
            }

            public List<ABean> getM() {
                return M;
            }

            public void setM(List<ABean> m) {
                M = m;
            }

            public List<ABean> getN() {
                return N;
            }

            public void setN(List<ABean> n) {
                N = n;
            }

            public List<ABean> getO() {
                return O;
            }

            public void setO(List<ABean> o) {
                O = o;
            }

            public List<ABean> getP() {
                return P;
            }

            public void setP(List<ABean> p) {
                P = p;
            }

            public List<ABean> getQ() {
                return Q;
            }

            public void setQ(List<ABean> q) {
                Q = q;
            }

            public List<ABean> getR() {
                return R;
            }

            public void setR(List<ABean> r) {
                R = r;
            }

            public List<ABean> getS() {
                return S;
            }

            public void setS(List<ABean> s) {
                S = s;
            }

            public List<ABean> getT() {
                return T;
            }

            public void setT(List<ABean> t) {
                T = t;
            }

            public List<ABean> getU() {
                return U;
            }

            public void setU(List<ABean> u) {
                U = u;
            }

            public List<ABean> getV() {
                return V;
            }

            public void setV(List<ABean> v) {
                V = v;
            }

            public List<ABean> getW() {
                return W;
            }

            public void setW(List<ABean> w) {
                W = w;
            }

            public List<ABean> getX() {
                return X;
            }

            public void setX(List<ABean> x) {
                X = x;
            }

            public List<ABean> getY() {
                return Y;
            }

            public void setY(List<ABean> y) {
                Y = y;
            }

            public List<ABean> getZ() {
                return Z;
            }

            public void setZ(List<ABean> z) {
                Z = z;
            }

            public List<ABean> getHostCity() {
                return hostCity;
            }

            /**
             * Here the parameter has the same name as the field, so the this. prefix is what makes
             * the assignment reach the field.
             */
            public void setHostCity(List<ABean> hostCity) {
                this.hostCity = hostCity;
            }

            /**
             * The only declared constructor requires both values. Because a constructor is
             * declared, Java adds no no-argument constructor, so every ABean is created with an
             * explicit code and fullName.
             */
            public static class ABean {

                private int code;
                private String fullName;

                public ABean(int code, String fullName) {
                    this.code = code;
                    this.fullName = fullName;
                }

                public int getCode() {
                    return code;
                }

                /**
                 * Setters allow code and fullName to change after construction. Nothing keeps
                 * fullName non-null.
                 */
                public void setCode(int code) {
                    this.code = code;
                }

                public String getFullName() {
                    return fullName;
                }

                public void setFullName(String fullName) {
                    this.fullName = fullName;
                }
            }
        }
    }
}
