package androidx.databinding;

/** 手写：data-binding 编译器会为每个应用生成这个（空）接口 */
public interface DataBindingComponent {
}
