package live.value19.bobox.ui.viewmodel

// Собирает четыре значения в один Quad
fun <T1, T2, T3, T4> quad(t1: T1, t2: T2, t3: T3, t4: T4): Quad<T1, T2, T3, T4> = Quad(t1, t2, t3, t4)
