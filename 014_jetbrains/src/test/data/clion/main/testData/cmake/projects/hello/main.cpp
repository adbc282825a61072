#include <cstdio>

int main() { std::puts("Hello"); return 0; }
