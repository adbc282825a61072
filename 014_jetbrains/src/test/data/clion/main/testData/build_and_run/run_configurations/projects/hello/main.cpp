#include <cstdio>

int main(int argc, char **) { std::printf("ran with %d argument(s)\n", argc - 1); return 0; }
