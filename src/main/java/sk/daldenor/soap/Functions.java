/*
 * Declares generic callback interfaces: actions with zero or one argument and functions with zero
 * to two arguments, where only the zero-argument function may throw.
 */
package sk.daldenor.soap;

public class Functions {
    public static interface IAction {
        public void Action();
    }

    public static interface IAction1<T> {
        public void Action(T param);
    }

    public static interface IFunc<Res> {
        public Res Func() throws Exception;
    }

    public static interface IFunc1<T, Res> {
        public Res Func(T param);
    }

    public static interface IFunc2<T1, T2, Res> {
        public Res Func(T1 param1, T2 param2);
    }

}
